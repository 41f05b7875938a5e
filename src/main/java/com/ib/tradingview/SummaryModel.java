package com.ib.tradingview;

/**
 * Loads the page of a JavaFX TradingView panel: once the session properties have arrived the page
 * is loaded on the JavaFX thread.
 */
class SummaryModel implements Runnable {

    private final TradingViewFxWebPanel panel;

    SummaryModel(TradingViewFxWebPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.reload();
    }
}
