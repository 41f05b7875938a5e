package ia.irview.view;

import ia.altatec.model.AltaTecPanel;
import ia.irview.InterestRatePresenter;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Keeps the dialog's chart on the underlying of the option panel's contract: when the panel's
 * contract changes, the presenter's model follows its underlying.
 */
final class PanelContractFollower implements WintabEventListener {
	final InterestRateDialog dialog;
	final InterestRatePresenter presenter;
	final AltaTecPanel panel;

	PanelContractFollower(InterestRateDialog dialog, InterestRatePresenter presenter, AltaTecPanel panel) {
		this.dialog = dialog;
		this.presenter = presenter;
		this.panel = panel;
	}

	@Override
	public void onEvent(WintabEvent event) {
		if (!event.isECChangeEvent())
			return;
		final Contract2 underlying = Contract2.from(panel.getContract()).toUnderlying();
		if (!presenter.getModel().isSameContract(underlying))
			presenter.getModel().setContract(underlying);
	}
}
