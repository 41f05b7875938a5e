package jclient;

import java.awt.Component;

import jclient.record.KeepAlivePreferenceProvider;

/**
 * A column that colours a price cell from the market data of the contract in a view: the state the
 * row's keep-alive preference asks for decides the colours.
 */
public interface MarketPriceRenderer {

    /** Colours the component for the contract's market in the view. */
    void renderCell(KeepAlivePreferenceProvider provider, Component component, Contract2 contract, TopView view);
}
