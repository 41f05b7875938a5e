package jclient.popup;

import javax.swing.JMenuItem;

import jclient.Contract2;

import pelbetec.ShowDescriptionAction;
import pelbetec.ShowDetailsAction;
import pelbetec.ShowLumesisBondDetailsAction;
import pelbetec.ShowMarginAction;

import veldaren.LocalizedMenu;

/**
 * The details submenu of the order popup: description, details and margin of the contract of the
 * order under the pointer. It shows only while there is such a contract; the bond details only for
 * bonds.
 */
class DataHolder extends LocalizedMenu {

    private static final long serialVersionUID = 1L;

    private final JMenuItem bondDetailsItem;
    private Contract2 contract;

    DataHolder() {
        super("Details");
        add(ShowDescriptionAction.INSTANCE.createMenuItem(null));
        add(ShowDetailsAction.INSTANCE.createMenuItem(null));
        bondDetailsItem = ShowLumesisBondDetailsAction.INSTANCE.createMenuItem(null);
        add(bondDetailsItem);
        add(ShowMarginAction.INSTANCE.createMenuItem(null));
        setContract(null);
    }

    /** The contract the items are for; null hides the menu. */
    public Contract2 getContract() {
        return contract;
    }

    /** Points the menu at the contract; null (no contract to show) hides it. */
    public void setContract(Contract2 contract) {
        this.contract = contract;
        setVisible(contract != null);
        bondDetailsItem.setVisible(contract != null && contract.isBond());
    }
}
