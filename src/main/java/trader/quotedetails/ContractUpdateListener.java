/*
 * Forwards model events of type 1 from the quote details state to
 * QuoteDetailsOwner.notifyContractUpdated, so the owner can tell its group and window.
 */
package trader.quotedetails;

class ContractUpdateListener implements ModelEventHandler {
    final QuoteDetailsOwner owner;
    
    ContractUpdateListener(QuoteDetailsOwner owner) {
        this.owner = owner;
    }
    
    @Override
    public void onModelEvent(ModelEvent event) {
        if (event.getType() == 1) {
            QuoteDetailsOwner.notifyContractUpdated(owner);
        }
    }
}
