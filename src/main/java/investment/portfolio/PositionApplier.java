/*
 * Applies a collection of trader positions to a PortfolioModel and then points the analysis window
 * at them. Each position registers its parent combo key and is added to the model. When
 * lookupExisting finds a position with the same conid and combo key, the incoming size is added to
 * that position's quantity. Each size is also passed to addVirtualTradeSize from a callback run
 * over the model's portfolio windows. With removeUnlisted, main-account positions whose conid was
 * not applied are set to size zero. The sorted conids then go to drillDownRows.
 */
package investment.portfolio;

import com.ib.jolt.ref.contract.ComboConID;
import com.ib.jolt.ref.contract.ContractID;

import feature.combo.position.ComboPositionAggregation;

import ia.AppContext;
import ia.Portfolio.PortfolioAccessor;
import ia.PortfolioModel;
import ia.PortfolioPosition;

import java.util.Arrays;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Collectors;

import jalrotor.models.Callback;

import jcolumn.portfolio.PositionView;

import jutils.Quantity;

import calvarel.IaTraderIf$Pos;

import trader.common.factory.AbstractFrame;

class PositionApplier implements Callback<PortfolioAnalysisWindow> {
    final ConfigurationFilter context;
    final Collection<IaTraderIf$Pos> positions;
    /**
     * When true, an incoming position is combined with a matching existing one instead of being
     * added as a new position.
     */
    final boolean lookupExisting;
    final PortfolioModel portfolio;
    /**
     * When true, main-account positions that are absent from the incoming collection are zeroed.
     */
    final boolean removeUnlisted;

    PositionApplier(ConfigurationFilter context, Collection<IaTraderIf$Pos> positions, boolean lookupExisting, PortfolioModel portfolio, boolean removeUnlisted) {
        this.context = context;
        this.positions = positions;
        this.lookupExisting = lookupExisting;
        this.portfolio = portfolio;
        this.removeUnlisted = removeUnlisted;
    }

    @Override
    public void execute(PortfolioAnalysisWindow basePortfolio) {
        final boolean b = ConfigurationFilter.flowFlag() != 0;
        positions.stream().forEach(p -> applyPosition(lookupExisting, portfolio, p));
        // The conids are sorted because Arrays.binarySearch needs a sorted array. Example: {30,
        // 10, 20} becomes {10, 20, 30}. A main-account position with conid 20 is then found at
        // index 1 and kept, while conid 15 gives a negative result and is zeroed.
        int[] conids = positions.stream()
                .mapToInt(PositionApplier::toConid)
                .sorted()
                .toArray();

        if (!b) {
            if (removeUnlisted) {
                // A set of the main account's positions is taken before any of them are changed.
                Set<PortfolioPosition> tickers = portfolio.positions(PortfolioAccessor.MAIN_ACCOUNT_ONLY)
                        .collect(Collectors.toSet());
                for (PortfolioPosition e : tickers) {
                    final boolean conidFound = Arrays.binarySearch(conids, e.getConid()) >= 0;
                    if (conidFound) {
                        continue;
                    }
                    // Unlisted positions are kept but set to size 0.0 and committed, rather than
                    // removed.
                    e.setSize(0.0);
                    portfolio.commitPosition(e);
                }
            }

            // drillDownRows receives the same sorted conids; duplicates remain if two incoming
            // positions share a conid.
            basePortfolio.drillDownRows(conids);
            basePortfolio.markPositionEdited();
        }
    }

    private static int toConid(IaTraderIf$Pos p) {
        return p.getConId().getConid();
    }

    private static void applyPosition(final boolean lookupExisting, PortfolioModel portfolio, IaTraderIf$Pos r) {
        // The combo key id is used both for the lookup and as the combo key of the stored
        // position, so each leg stays tied to its parent combo.
        String comboKey = r.getParentComboKey().getId();
        boolean b = ConfigurationFilter.branchFlag() == 0;
        AppContext.getInstance().getComboRegistry().register(r.getParentComboKey());
        int conId = r.getConId().getConid();
        PortfolioPosition existingPortfolioPosition = lookupExisting
                ? portfolio.findPosition(conId, null, comboKey)
                : null;


        if (!b && existingPortfolioPosition != null) {
            // Example: an incoming size of 5 on an existing quantity of 3 gives a new position of
            // 8, which keeps the existing position's portfolio value.
            PortfolioPosition adjustedPosition = new PortfolioPosition(conId, Quantity.valueOf(r.getSizeBigDecimal()).add(existingPortfolioPosition.getQuantity().toDecimal()));
            adjustedPosition.setComboKey(comboKey);
            adjustedPosition.setValue(existingPortfolioPosition.getAggregate(ComboPositionAggregation.NONE, PositionView.PORTFOLIO).getValue());
            portfolio.addPosition(adjustedPosition);
        } else {
            if (!b) {
                existingPortfolioPosition = new PortfolioPosition(conId, Quantity.valueOf(r.getSizeBigDecimal()));
            }

            existingPortfolioPosition.setComboKey(comboKey);
            portfolio.addPosition(existingPortfolioPosition);
        }

        AbstractFrame.getClient().getWindowManager().getPortfolioWindows().forEach(portfolio,
                (window) -> addVirtualTrade(portfolio, conId, comboKey, r, (PortfolioAnalysisWindow) window));
    }

    private static void addVirtualTrade(PortfolioModel portfolio, int conId, String comboKey, IaTraderIf$Pos r, PortfolioAnalysisWindow windowConsumer) {
        PortfolioModel model = portfolio;
        // The size is recorded under a ComboConID built from the conid and the combo key.
        model.addVirtualTradeSize(ComboConID.of(ContractID.create(conId), comboKey), r.getSizeBigDecimal());
    }
}
