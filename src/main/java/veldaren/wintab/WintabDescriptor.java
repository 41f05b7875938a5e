package veldaren.wintab;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;
import veldaren.contract.ContractComboEditor;

/**
 * Describes a wintab tab: its component, its contract editor and searcher, and the contract
 * menu it offers.
 */
public interface WintabDescriptor {

    JComponent component();

    ContractComboEditor comboEditor();

    ContractSearcher searcher();

    /** True where the tab offers a contract search. */
    boolean isSearchable();

    ContractMenuFlavour menuFlavour();
}
