package jclient.popup;

import feature.selector.SelectorHelper;
import feature.selector.SelectorManager;

import jclient.Contract2;

import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection;

/** Adds one section of items to a table's popup menu and keeps them up to date. */
public interface MenuBuilder {

    /** Adds the section's items, bound to the manager's hotkeys. */
    void addItems(PortfolioPopupMenu menu, HotkeyMgr hotkeyMgr);

    /** Enables the items for the contract the menu is opened on. */
    void updateItems(PortfolioPopupMenu menu, Contract2 contract, HotkeySelection selection);

    /** Registers the items with the selector, so they can be found by name. */
    void registerSelectors(PortfolioPopupMenu menu, SelectorManager selectorManager, SelectorHelper helper);

    /** Lets go of what the section holds. */
    void dispose();
}
