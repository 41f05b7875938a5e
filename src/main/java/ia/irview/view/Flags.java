package ia.irview.view;

import ia.irview.model.InterestRateModel;

import javax.swing.SwingUtilities;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Redraws the forward rate view when its model changes: a new curve or channel, a new contract,
 * a changed setting or domain mode, or a refresh request. The redraw runs on the event thread.
 */
final class Flags implements WintabEventListener {
	final ForwardRateView owner;
	final InterestRateModel model;

	Flags(ForwardRateView owner, InterestRateModel model) {
		this.owner = owner;
		this.model = model;
		model.addListener(this);
		// a curve may have arrived before the view was built
		SwingUtilities.invokeLater(owner::refresh);
	}

	@Override
	public void onEvent(WintabEvent event) {
		if (SwingUtilities.isEventDispatchThread())
			owner.refresh();
		else
			SwingUtilities.invokeLater(owner::refresh);
	}
}
