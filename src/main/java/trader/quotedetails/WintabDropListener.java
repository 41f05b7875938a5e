/*
 * Listens to wintab events for a QuoteDetailsOwner. When a contract event carries the same conid
 * as the contract in the owner's state, it has the tab's contract editor refresh with the event's
 * contract. Other events and other conids are ignored; so, while the static state is null, are a
 * missing editor or a missing contract.
 */
package trader.quotedetails;

import jclient.Contract2;

import veldaren.wintab.ContractEvent;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

import jutils.StringUtils;

class WintabDropListener implements WintabEventListener {
    final QuoteDetailsOwner owner;
    
    WintabDropListener(QuoteDetailsOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public void onEvent(WintabEvent event) {
        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        boolean handled = event.isContractEvent();
        if (flags == null) {
            if (!handled) {
                return;
            }
            // The instanceof check is what guards the casts to ContractEvent below; with the
            // static state set they are unchecked.
            handled = event instanceof ContractEvent;
        }
        if (handled) {
            if (flags == null) {
                if (owner.getContent().getContractEditor() == null) {
                    return;
                }
            }
            final Contract2 contract = owner.getTabGroup().getContract();
            if (flags == null) {
                if (contract == null) {
                    return;
                }
            }
            if (contract.getConid() != ((ContractEvent) event).getContract().getConid()) {
                return;
            }
            
            owner.getContent().getContractEditor().refreshContract(((ContractEvent) event).getContract());
        }
    }
}
