/*
 * Runs on the Swing event thread to load an order batch into one leg and then update the combo. If
 * the leg is the pending leg and now has a contract, it is added to the combo and replaced by a
 * fresh pending leg; if it has no contract, nothing more happens. An existing leg without a
 * contract is marked valid. With validation enabled, an unsupported contract marks the leg
 * invalid. Otherwise the combo is rebuilt when the session and contract call for it. Every path
 * that changes state ends with a refresh.
 */
package trader.option.combo;

import jclient.Contract2;

import jsecdef.OrderBatch;

class ComboUpdateTask2 implements Runnable {
    final OrderBatch result;
    final ComboListener parent;

    ComboUpdateTask2(ComboListener parent, OrderBatch result) {
	this.parent = parent;
	this.result = result;
    }

    @Override
    public void run() {
	parent.panel.populateFromList(result);

	if (parent.panel == ComboContext.getPendingLeg(parent.combo)) {
	    if (parent.panel.getContract() == null) {
		return;
	    }
	    // the pending leg got a contract: add it and start a new pending leg
	    parent.combo.addLeg(parent.panel.getContract(), parent.panel.getSide(), parent.panel.getRatio(), true);
	    ComboContext.setPendingLeg(parent.combo, new ComboLeg(null, 1, parent.combo));
	    parent.combo.refresh();
	    return;
	}

	Contract2 contract = parent.panel.getContract();
	if (contract == null) {
	    parent.panel.setValid(true);
	    parent.combo.refresh();
	    return;
	}

	boolean changed = (parent.combo.isValidationEnabled());
	if (changed) {
	    if (!Contract2.isSupported(contract)) {
		parent.panel.setValid(false);
		parent.combo.refresh();
		return;
	    }
	}

	if (ComboContext.shouldRebuild(parent.session, contract)) {
	    ComboContext.rebuild(parent.combo);
	}

	parent.combo.refresh();
	return;
    }
}
