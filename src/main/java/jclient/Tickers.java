package jclient;

import torlerel.TickerModel;

/**
 * The session's tickers: how contracts are named as tickers.
 */
public class Tickers {

    private final TickerModel model = new TickerModel();

    public TickerModel getModel() {
        return model;
    }
}
