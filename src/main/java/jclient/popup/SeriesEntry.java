package jclient.popup;

import feature.selector.SelectorBuilder;
import feature.selector.SelectorHelper;
import feature.selector.SelectorManager;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection;

/**
 * A section of a table's popup menu that updates its item states and adds its selector items
 * through a SelectorBuilder. It serves as a MenuBuilder: updateItems and registerSelectors hand
 * over to updateItemStates and addSelectorItems.
 */
public interface SeriesEntry extends MenuBuilder {

    /** Enables and shows the section's items for the contract the menu is opened on. */
    void updateItemStates(PortfolioPopupMenu menu, Contract2 contract, HotkeySelection selection);

    /** Adds the section's entries to the selector builder. */
    void addSelectorItems(PortfolioPopupMenu menu, SelectorBuilder selectorBuilder, SelectorHelper selectorHelper);

    @Override
    default void updateItems(PortfolioPopupMenu menu, Contract2 contract, HotkeySelection selection) {
        updateItemStates(menu, contract, selection);
    }

    @Override
    default void registerSelectors(PortfolioPopupMenu menu, SelectorManager selectorManager, SelectorHelper helper) {
        addSelectorItems(menu, new SelectorBuilder(selectorManager), helper);
    }
}
