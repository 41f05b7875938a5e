/*
 * Runnable that, when run, adds the summary page's model listener to that page's table model, so
 * whoever executes it decides when the registration happens.
 */
package portfolio.model;

class TableListenerRegistrar implements Runnable {
	final CurrencySelectionPage summaryPage;
	final ModelTransferWizard wizard;

	TableListenerRegistrar(CurrencySelectionPage summaryPage, ModelTransferWizard wizard) {
		this.summaryPage = summaryPage;
		this.wizard = wizard;
	}

	@Override
	public void run() {
		CurrencySelectionPage.getModel(summaryPage).addTableModelListener(CurrencySelectionPage.getModelListener(summaryPage));
	}
}
