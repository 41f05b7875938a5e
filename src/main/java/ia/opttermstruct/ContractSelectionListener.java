/*
 * Passes selection events from a term structure window to its controller's context selector.
 * SELECTION_CHANGED pushes the model's current selection, and a FixRequestEntry selects its
 * contract in the future selector. Every other event is ignored.
 */
package ia.opttermstruct;

import ia.gui.futurecontractselector.FixRequestEntry;
import ia.termstruct.PricingLoader;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ContractSelectionListener implements WintabEventListener {
	final TermStructWindow<? extends TermStructController, ?> owner;

	private ContractSelectionListener(TermStructWindow<? extends TermStructController, ?> owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(WintabEvent t) {
		if (t == PricingLoader.SELECTION_CHANGED) {
			owner.getController().getContext().getSelector().select(TermStructWindow.modelOf(owner).getSelection());
		} else if (t instanceof FixRequestEntry) {
			owner.getController().getContext().getSelector().getFutureSelector().select(((FixRequestEntry)t).getContract());
		}
	}

}//class ContractSelectionListener
