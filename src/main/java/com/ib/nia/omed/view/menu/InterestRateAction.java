/*
 * Opens the interest rate frame of the edit menu. When the supplier gives a contract, the
 * navigator selects that contract's currency.
 */
package com.ib.nia.omed.view.menu;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.omed.view.seriesnav.InterestRateNavigatorPanel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.Supplier;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * Opens the interest rate navigator of the edit menu, showing the currency of the contract the
 * chart shows when there is one.
 */
class InterestRateAction extends AbstractAction {

	final EditMenu owner;
	final Component component;
	final Supplier<ContractID> contractSupplier;

	InterestRateAction(EditMenu owner, String label, Component component, Supplier<ContractID> contractSupplier) {
		super(label);
		this.owner = owner;
		this.component = component;
		this.contractSupplier = contractSupplier;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The frame is shown first, so it is visible even when no contract or navigator is
		// available.
		JFrame frame = EditMenu.interestRateFrameOf(owner, component);
		frame.setVisible(true);
		// With no supplier, or a supplier that returns null, the navigator keeps whatever it
		// showed before.
		ContractID contractId = contractSupplier == null ? null : contractSupplier.get();
		InterestRateNavigatorPanel navigator = EditMenu.interestRateNavigatorOf(owner);
		// The navigator comes from the edit menu and may be null, so the contract is only passed
		// on when both exist.
		if (contractId != null && navigator != null) {
			navigator.selectContract(contractId);
		}
	}
}
