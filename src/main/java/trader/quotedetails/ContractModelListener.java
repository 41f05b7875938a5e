package trader.quotedetails;

/**
 * Mirrors a contract change of the quote details model into the selector panel.
 */
class ContractModelListener implements ModelEventHandler {

    final ContractSelectorPanel panel;

    ContractModelListener(ContractSelectorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onModelEvent(ModelEvent event) {
        if (event != null && event.getType() == ModelEvent.CONTRACT_CHANGED) {
            ContractSelectorPanel.notifyContractUpdated(panel);
        }
    }
}
