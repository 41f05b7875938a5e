/*
 * Marks the what-if portfolio's analysis window as having an edited position once the callback
 * delivers that window; a missing window is logged with the portfolio's name instead.
 */
package jalvatra.trading;

import com.ib.jolt.util.log.LogWriter;

import investment.portfolio.PortfolioAnalysisWindow;

import jalrotor.models.Callback;

/**
 * Once the what-if portfolio's window is there, marks it edited after a position was removed.
 */
class RemovePositionCallback implements Callback<PortfolioAnalysisWindow> {

    final JalvaTraTrader trader;
    final ia.VirtualPortfolio portfolio;

    RemovePositionCallback(JalvaTraTrader trader, ia.VirtualPortfolio portfolio) {
        this.trader = trader;
        this.portfolio = portfolio;
    }

    @Override
    public void execute(PortfolioAnalysisWindow window) {
        // A null window only gets logged, so markPositionEdited is never called on null.
        if (window == null) {
            LogWriter.Warn(trader, "No window for removed position", portfolio.getName());
            return;
        }
        window.markPositionEdited();
    }
}
