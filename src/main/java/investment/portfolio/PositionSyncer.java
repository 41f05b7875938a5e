/*
 * Fills a window's portfolio from the account portfolios. Each main-account position is copied
 * with its conid, quantity and portfolio value, then merged in. Each net-account position is added
 * next, summed with any position already held for that conid. Settings from both account
 * portfolios are then transferred to the target. Last, the risk model is refreshed and the window
 * is marked edited and drilled down to the net conids.
 */
package investment.portfolio;

import feature.combo.position.ComboPositionAggregation;

import ia.AppContext;
import ia.PortfolioPosition;
import ia.PortfolioSource;

import jalrotor.models.Callback;

import java.util.Iterator;
import java.util.List;

import jcolumn.portfolio.PositionView;

import talnozo.Numeric;

class PositionSyncer implements Callback<PortfolioAnalysisWindow> {
    final ConfigurationFilter context;

    PositionSyncer(ConfigurationFilter context) {
        this.context = context;
    }

    @Override
    public void execute(PortfolioAnalysisWindow basePortfolio) {
        boolean b = ConfigurationFilter.branchFlag() == 0;
        // The cast requires the window's portfolio to be a PortfolioSource.
        PortfolioSource portfolio = (PortfolioSource) basePortfolio.getPortfolio2();
        PortfolioSource mainAccount = AppContext.getInstance().getPortfolios().getAccountPortfolio();
        PortfolioSource netAccount = mainAccount;

        if (!b) {
            // With no account portfolio, the merge pass is skipped and only net positions are
            // applied.
            if (mainAccount != null) {
                List<PortfolioPosition> mainAccountPositions = mainAccount.getPositionList();
                for (PortfolioPosition t : mainAccountPositions) {
                    // A fresh copy is merged, so the target never shares the account's own
                    // position object.
                    final PortfolioPosition srcPosition = new PortfolioPosition(t.getConid(), t.getQuantity());
                    srcPosition.setValue(t.getAggregate(ComboPositionAggregation.NONE, PositionView.PORTFOLIO).getValue());
                    portfolio.mergePosition(srcPosition);
                }
            }
            // The net portfolio replaces the main account as the source for the second pass.
            netAccount = AppContext.getInstance().getPortfolios().getNetPortfolio();
        }
        List<PortfolioPosition> netPositions = netAccount.getPositionList();
        // The array is sized to the net list and filled in list order, not sorted.
        int[] conids = new int[netPositions.size()];
        int i = 0;
        for (Iterator<PortfolioPosition> p = netPositions.iterator(); p.hasNext(); ) {
            PortfolioPosition t = p.next();
            PortfolioPosition existingPosition = portfolio.findPosition(t.getConid());
            conids[i++] = t.getConid();
            if (b) break;
            if (existingPosition == null) {
                portfolio.addPosition(new PortfolioPosition(t.getConid(), t.getQuantity()));
                continue;
            }
            // Example: a net quantity of 4 on an existing 6 gives 10, which keeps the existing
            // position's portfolio value. A conid merged in from the main account counts as
            // existing here.
            PortfolioPosition newPosition = new PortfolioPosition(t.getConid(), t.getQuantity().add(existingPosition.getQuantity()));
            newPosition.setValue(existingPosition.getAggregate(ComboPositionAggregation.NONE, PositionView.PORTFOLIO).getValue());
            portfolio.addPosition(newPosition);
        }
        if (!b || netPositions.isEmpty()) {
            // Main-account settings are transferred first and net settings second, so the net
            // portfolio's settings are applied last.
            ConfigurationFilter.transferSettings(context, mainAccount, portfolio);
            ConfigurationFilter.transferSettings(context, netAccount, portfolio);
        }
        // The risk model is refreshed before the window is marked edited and drilled down.
        AppContext.getInstance().getRiskModel().refresh();
        basePortfolio.markPositionEdited();
        basePortfolio.drillDownRows(conids);
    }
}
