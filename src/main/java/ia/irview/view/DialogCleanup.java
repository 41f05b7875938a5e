package ia.irview.view;

import ia.altatec.model.AltaTecPanel;
import ia.irview.InterestRatePresenter;

/**
 * The dialog's clean-up: stops the summary hearing the option panel and releases the chart's
 * presenter.
 */
final class DialogCleanup implements Runnable {
	final InterestRateDialog dialog;
	final AltaTecPanel panel;
	final PanelContractFollower summary;
	final InterestRatePresenter presenter;

	DialogCleanup(InterestRateDialog dialog, AltaTecPanel panel, PanelContractFollower summary, InterestRatePresenter presenter) {
		this.dialog = dialog;
		this.panel = panel;
		this.summary = summary;
		this.presenter = presenter;
	}

	@Override
	public void run() {
		panel.removeListener(summary);
		presenter.destroy();
	}
}
