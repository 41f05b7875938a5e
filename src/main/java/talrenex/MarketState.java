package talrenex;

import feature.combo.position.ComboPositionAggregation;
import feature.pnl.DailyPnLTooltip;

import ia.ExerciseRules;

import jalrotor.def.AccountSpec;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;

import jcolumn.portfolio.PositionView;

import jutils.Quantity;

import talrenex.calc.CalcMode;
import talrenex.calc.CalcResult;

/**
 * The position of one account in one contract as the portfolio shows it: quantities, prices,
 * values and PnL, with Double.MAX_VALUE standing for a value that is not known.
 */
public interface MarketState {
    int getConid();

    AccountSpec getAccount();

    ClientContext getClient();

    double getPnl(double legValue, boolean absolute, CalcMode op, ComboPositionAggregation strategy, DailyPnLTooltip kind);

    /** The split of the position over the accounts it is allocated to; completes once known. */
    CompletableFuture<AllocationTracker> getAllocations();

    boolean isLive();

    /** The price of the position for the leg value, as the mode asks. */
    double getPrice(double legValue, CalcMode op, ComboPositionAggregation strategy);

    /** The value of the position at the leg value. */
    double getValue(double legValue, ComboPositionAggregation strategy);

    double getDailyPnl();

    double getQuote(char type);

    double getLastPrice();

    Quantity getOrderQuantity();

    Quantity getSize(char type);

    Quantity getPosition(ComboPositionAggregation strategy);

    Quantity getPendingQuantity();

    Quantity getLongPosition();

    Quantity getShortPosition();

    Quantity getPosition();

    double getMarketValue(ComboPositionAggregation strategy);

    CalcResult getAveragePrice(ComboPositionAggregation strategy);

    CalcResult getAveragePrice(ComboPositionAggregation strategy, PositionView view);

    double getUnrealizedPnl();

    double getRealizedPnl();

    void setPremium(double newPremium, AccountSpec account, boolean isUSD);

    void updatePremium(double newPremium, AccountSpec account, boolean isUSD);

    void dump(twslaunch.jutils.StateDumper dumper);

    List<RowSorter> getRowSorters();

    boolean hasOrders();

    boolean isCombo();

    ExerciseRules getState();

    PositionView getPositionView();

    /** Reads the position again from its source. */
    void refresh();
}
