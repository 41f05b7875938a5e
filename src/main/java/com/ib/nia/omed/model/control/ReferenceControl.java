package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.util.ReferenceContract;
import com.ib.nia.omed.view.ViewFonts;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Choice of an index underlying's reference contract: a box of its reference contracts with the
 * selected one shown. Choosing another sends the selection through the controller.
 */
public class ReferenceControl {

	private final JComboBox<ReferenceContract> comboBox = new JComboBox<>();
	private UnderlyingNode underlying = null;
	/** Cleared while the box is filled from the underlying, so its events are not sent. */
	private boolean updating = true;

	public ReferenceControl(UnderlyingNode underlying) {
		ViewFonts.applyDefaultFont(comboBox);
		comboBox.addActionListener(e -> {
			if (updating) {
				sendSelection();
			}
		});
		setUnderlying(underlying);
	}

	public JComponent getComponent() {
		return comboBox;
	}

	/** Fills the box with the underlying's reference contracts and selects its current one. */
	public void setUnderlying(UnderlyingNode node) {
		underlying = node;
		updating = false;
		try {
			comboBox.removeAllItems();
			if (node == null) {
				comboBox.setEnabled(false);
				return;
			}
			List<ReferenceContract> refs = node.getReferenceContracts();
			ReferenceContract selected = node.getSelectedReference();
			if (refs != null) {
				for (ReferenceContract ref : refs) {
					comboBox.addItem(ref);
					if (selected != null && ref.getConid().equals(selected.getConid())) {
						comboBox.setSelectedItem(ref);
					}
				}
			}
			comboBox.setEnabled(comboBox.getItemCount() > 1);
		} finally {
			updating = true;
		}
	}

	/** Selects the chosen reference in the tree and asks the server to use it. */
	private void sendSelection() {
		UnderlyingNode node = underlying;
		Object item = comboBox.getSelectedItem();
		if (node == null || !(item instanceof ReferenceContract)) {
			return;
		}
		ContractID refId = ((ReferenceContract) item).getConid();
		if (refId.equals(node.getSelectedConid())) {
			return;
		}
		node.selectReference(refId);
		VolCurveController controller = VolCurveController.getInstance();
		if (controller != null) {
			controller.selectReferenceContract(node.getConid(), refId);
		}
	}
}
