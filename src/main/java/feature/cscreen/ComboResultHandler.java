/*
 * Handles the contract lookup that sendCombo makes for exchanges other than SMART. When the reply
 * holds exactly one non-null entry, the combo is normalized. The client's combo factory then
 * builds the contract from that entry and the combo, and the contract goes to the requester's
 * listener. Any other reply reports "Invalid combo key" to the listener. Nothing happens when
 * ComboRequester's flags array is null.
 */
package feature.cscreen;

import jclient.Contract2;
import jclient.PortfolioTableListener;

import jalrorio.ComboDefinition;

import jsecdef.DerivativeCacheEntry;
import jsecdef.SecdefResponse;

import jutils.StringUtils;

class ComboResultHandler implements PortfolioTableListener {
    final ComboDefinition combo;
    final ComboRequester owner;
    
    ComboResultHandler(ComboRequester owner, ComboDefinition combo) {
        this.owner = owner;
        this.combo = combo;   
    }
    
    @Override
    public void process(SecdefResponse response) {
    	StringUtils[] flags = ComboRequester.getFlags();
        if(flags != null) {
            if(response.getEntries().size() == 1)
            {	
                DerivativeCacheEntry cacheEntry = response.getEntries().get(0);
                if(flags == null) {
                	return;
                }
                if(cacheEntry != null) {
                    combo.normalize();
                    Contract2 result = ComboRequester.getClientOf(owner).comboFactory().createContract(cacheEntry, combo);
                    ComboRequester.getListenerOf(owner).onContract(result);
                    return;
                }
            }
            ComboRequester.getListenerOf(owner).onError("Invalid combo key");
        }
    }
}
