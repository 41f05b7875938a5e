/*
 * Supplies the contract selection menu of an exit strategy panel, reaching the panel's searcher
 * and its tab's contract editor through ExitStrategyPanel's static accessors.
 */
package feature.exitstrategy;

import feature.exitstrategy.ui.ExitStrategyPane;

import java.awt.Component;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.contract.ContractComboEditor;
import veldaren.wintab.ContractSearcher;
import veldaren.wintab.WintabMenuProvider;

class ExitStrategyContractMenu implements WintabMenuProvider {
	final ExitStrategyPanel owner;

	ExitStrategyContractMenu(ExitStrategyPanel panel) {
		this.owner = panel;
	}

	@Override
	public ContractSearcher getTabHandler() {
		return ExitStrategyPanel.handlerOf(owner);
	}

	@Override
	public ContractMenuFlavour getMenuFlavour() {
		return ContractMenuFlavour.EXIT_STRATEGY;
	}

	@Override
	public JComponent getContentPanel() {
		return getTargetComponent();
	}

	@Override
	public ContractComboEditor getContractPanel() {
		return getTargetComponent();
	}

	@Override
	public boolean isAllowed() {
		return false;
	}

	/**
	 * Both getContentPanel and getContractPanel return this editor. With the flag unset, the
	 * result is null unless the tab's component is an ExitStrategyPane.
	 */
	private ContractComboEditor getTargetComponent() {
		boolean initUninitialized = ExitStrategyFrame.isUninitialized();
		Component component = ExitStrategyPanel.windowOf(owner).getComponent();
		if (initUninitialized) {
			if (!(component instanceof ExitStrategyPane)) {
				return null;
			}

			component = ExitStrategyPanel.windowOf(owner).getComponent();
		}

		return ((ExitStrategyMouseHandler) component).getContractEditor();
	}
}
