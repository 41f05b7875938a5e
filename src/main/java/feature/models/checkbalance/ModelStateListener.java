/*
 * Turns each check state into the view's visible card, the footer's enabled state and the progress
 * panel's display.
 */
package feature.models.checkbalance;

import jalrotor.models.Callback;

class ModelStateListener implements Callback<ProgressMessage> {

	final ModelBalanceContentView	view;

	ModelStateListener(ModelBalanceContentView owner) {
		view = owner;
	}

	@Override
	public void execute(ProgressMessage progressMessage) {
		String[] arguments = UnbalanceCheck.getArguments();
		if (arguments == null) {
			// PROCESSING_MODEL brings up the waiting card and UNSET the aborted card; other states
			// leave the card as it is.
			if (progressMessage == ProgressMessage.PROCESSING_MODEL) {
				ModelBalanceContentView.showCardFor(view, "WAITING");
			} else if (progressMessage == ProgressMessage.UNSET) {
				ModelBalanceContentView.showCardFor(view, "ABORTED");
			}
		} else if (progressMessage == ProgressMessage.PROCESSING_MODEL) {
			ModelBalanceContentView.showCardFor(view, "ABORTED");
		}
		// With no arguments set, the footer is enabled only for EMPTY, which publishModels sets
		// when results arrive, and for UNSET.
		boolean enabled = progressMessage == ProgressMessage.EMPTY
				|| arguments == null && progressMessage == ProgressMessage.UNSET;
		ModelBalanceContentView.getFooterPanel(view).setEnabledState(enabled);
		// Every state reaches the progress panel, whichever card is shown.
		ModelBalanceContentView.getProgressPanel(view).updateProgress(progressMessage);
	}
}
