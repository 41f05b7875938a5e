/*
 * Describes the chain's tab to the wintab framework from parts of the owning sidecar controller.
 * The contract searcher comes from the controller, and its editor panel's editor serves as both
 * the tab component and the combo editor. The tab reports itself as searchable.
 */
package feature.optionchain.ui;

import feature.optionchain.OptionChainConfig;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.contract.ContractComboEditor;

import veldaren.wintab.ContractSearcher;
import veldaren.wintab.WintabDescriptor;

class TabDescriptor implements WintabDescriptor {
	final OptionChainSidecarController owner;

	TabDescriptor(OptionChainSidecarController optionChainSidecarController) {
		this.owner = optionChainSidecarController;
	}

	@Override
    public ContractSearcher searcher() {
	    return OptionChainSidecarController.searcher(this.owner);
    }

	@Override
    public JComponent component() {
	    // Returns the same editor as comboEditor, so the tab component and the combo editor are
	    // one object.
	    return OptionChainSidecarController.editorPanel(this.owner).editor();
    }

	@Override
    public ContractComboEditor comboEditor() {
	    return OptionChainSidecarController.editorPanel(this.owner).editor();
    }

	@Override
    public boolean isSearchable() {
	    return true;
    }

	@Override
    public ContractMenuFlavour menuFlavour() {
	    // If the underlying settings report isSmartStock, the OPTION_TRADER_SMART_STOCK flavour is
	    // used, otherwise OPTION_TRADER. The controller's config must be an OptionChainConfig for
	    // the cast to succeed.
	    return ((OptionChainConfig)this.owner.config()).underlyingSettings().isSmartStock() ? ContractMenuFlavour.OPTION_TRADER_SMART_STOCK : ContractMenuFlavour.OPTION_TRADER;
    }
}
