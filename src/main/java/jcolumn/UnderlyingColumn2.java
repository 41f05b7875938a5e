package jcolumn;

import java.awt.Component;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.KeepAlivePreferenceProvider;

/**
 * A price column that can colour another component, such as a time and sales cell, the way it
 * colours its own cells for a contract's price.
 */
public interface UnderlyingColumn2 {

    /** Colours the component for the contract's price in the view. */
    default void paint(KeepAlivePreferenceProvider provider, Component component, Contract2 contract, TopView view) {
        renderCell(provider, component, contract, view);
    }

    /** Renders the contract's price in the view onto the component; price columns draw their own. */
    default void renderCell(KeepAlivePreferenceProvider provider, Component component, Contract2 contract, TopView view) {
        applyColors(provider, component, contract, view);
    }

    default void applyColors(KeepAlivePreferenceProvider provider, Component component, Contract2 contract, TopView view) {
        applyPriceColor(provider, component, contract, view);
    }

    /** Paints a market cell of the contract in the view; the base colours it as applyColors does. */
    default void paintMarketCell(KeepAlivePreferenceProvider provider, Component component, Contract2 contract, TopView view) {
        applyColors(provider, component, contract, view);
    }

    /** The base keeps the component's own colours; price columns colour by the price's move. */
    default void applyPriceColor(KeepAlivePreferenceProvider provider, Component component, Contract2 contract, TopView view) {
    }
}
