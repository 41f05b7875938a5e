package veldaren.wintab;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;
import veldaren.contract.ContractComboEditor;

/**
 * What the contract selection menu of a window tab needs from the tab: the searcher that
 * resolves typed symbols, the kind of menu, the component the menu is shown over, the contract
 * editor it fills in, and whether the menu may be used at all.
 */
public interface WintabMenuProvider {

    /** Resolves what the user types into contracts for the tab. */
    ContractSearcher getTabHandler();

    /** The kind of contract menu, which decides the entries it offers. */
    ContractMenuFlavour getMenuFlavour();

    /** The component the menu is placed over. */
    JComponent getContentPanel();

    /** The editor the chosen contract is put into. */
    ContractComboEditor getContractPanel();

    /** Whether the menu may be opened for the tab now. */
    boolean isAllowed();
}
