package veldaren.wintab;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.contract.ContractComboEditor;

/**
 * What a tab of a tabbed window offers to the contract selection around it: where its contract
 * is searched, the component the contract menu opens on, its contract editor, whether the tab
 * takes part in the selection and which flavour of contract menu it shows.
 */
public interface WinTabContext {

    /** The searcher that looks up the contracts the tab shows. */
    ContractSearcher getWinTabInfo();

    /** The component the contract menu opens on. */
    JComponent getComponent();

    /** The editor the tab's contract is typed into. */
    ContractComboEditor getContract();

    /** Whether the tab takes part in the window's contract selection. */
    boolean isSelectable();

    /** The kind of contract menu the tab shows. */
    ContractMenuFlavour getMenuFlavour();
}
