package jalvatra.trading;

import com.ib.jolt.util.log.LogWriter;

import calvarel.IaTraderIf$Pos;

import investment.portfolio.PortfolioAnalysisWindow;

import jalrotor.models.Callback;

/**
 * Once the what-if portfolio's window is there, shows a position just added: the window is marked
 * edited and drilled down to the position's contract.
 */
class AddPositionCallback implements Callback<PortfolioAnalysisWindow> {

    final JalvaTraTrader trader;
    final IaTraderIf$Pos position;
    final ia.VirtualPortfolio portfolio;

    AddPositionCallback(JalvaTraTrader trader, IaTraderIf$Pos position, ia.VirtualPortfolio portfolio) {
        this.trader = trader;
        this.position = position;
        this.portfolio = portfolio;
    }

    @Override
    public void execute(PortfolioAnalysisWindow window) {
        if (window == null) {
            LogWriter.Warn(trader, "No window for added position", portfolio.getName(), position.getConId());
            return;
        }
        window.markPositionEdited();
        window.drillDownRows(position.getConId().getConid());
    }
}
