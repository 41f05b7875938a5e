/*
 * Gives the charts the contract id that is selected in the hierarchy of VolCurveController. The
 * result is null when there is no controller, no hierarchy or no selection.
 */
package com.ib.nia.omed.view.menu;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.model.control.HierarchyTree;
import com.ib.nia.omed.model.control.VolCurveController;
import com.ib.nia.omed.view.volcurve.ThreadGuard;

import java.util.function.Supplier;

/**
 * The contract the charts show: the hierarchy's selected underlying, null while none is selected.
 */
class ChartContractSupplier implements Supplier<ContractID> {

	final MainMenuBar owner;
	final ThreadGuard volCurvePanel;

	ChartContractSupplier(MainMenuBar owner, ThreadGuard volCurvePanel) {
		this.owner = owner;
		this.volCurvePanel = volCurvePanel;
	}

	@Override
	public ContractID get() {
		VolCurveController controller = VolCurveController.getInstance();
		HierarchyTree hierarchy = controller == null ? null : controller.getHierarchy();
		ContractID selected = hierarchy == null ? null : hierarchy.getSelectedContract();
		// A selected id that ContractID.isValidConId rejects also comes back as null, so callers
		// only need to check for null.
		return ContractID.isValidConId(selected) ? selected : null;
	}
}
