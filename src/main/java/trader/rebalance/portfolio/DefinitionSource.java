package trader.rebalance.portfolio;

import java.util.function.Consumer;

import feature.indicator.quotedetail.QuoteDetail;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;
import jclient.OrderRow;

import jcolumn.portfolio.PortfolioTarget;

import jfix.ColumnFilter;

import jtable.basic.Renderer;

import trader.rebalance.portfolio.IRebalanceRow.ValueType;

/**
 * A row of the rebalance table whose target is a share of the account's value: it knows the
 * value it holds, the target set for it and how that target was set, and makes the order that
 * moves it to the target.
 */
public interface DefinitionSource extends IRebalanceRow {

    /** Makes the order that moves the row to its target; the observer gets the order made. */
    void requestOrder(OrderCreator creator, Consumer<Order> observer);

    /** Starts following the values the row shows. */
    void addListeners();

    /** Stops following them. */
    void removeListeners();

    /** The contract whose trades move the row's value. */
    Contract2 getTradeGroup();

    String getCurrencyCode();

    /** The value held, in the row's currency. */
    double getFxRate();

    /** The factor the row's values are scaled by for the base currency. */
    double getRateFactor();

    /** The kind of row: 3 for a cash row. */
    int getRowKind();

    double getScale(boolean market);

    /** The row's share of the account's value, in percent. */
    double getPrice();

    boolean isGroupHeader();

    /** The target the row's model sets; Double.MAX_VALUE without one. */
    double getTargetAmount();

    String getDisplayValue();

    boolean isRemovable();

    void setEditable(boolean editable);

    ColumnFilter getAlignment();

    /** The target set for the row; null without one. */
    PortfolioTarget getPercent();

    double getTotalValue();

    double getTargetValue();

    double getNetTargetValue();

    double getCurrencyAmount();

    /** The rate of the row's currency in the base currency. */
    double getSpotRate();

    double getValue();

    double getRebalancePercent();

    void setRebalancePercent(double rebalancePercent);

    /** Whether the other row stands for the same thing as this one. */
    boolean isSameAs(DefinitionSource other);

    Renderer getRenderer();

    /** Sets the target and says how it was set; a null target clears it. */
    void setPercentAndType(PortfolioTarget percent, ValueType type);

    int compareTo(OrderRow row);

    void clearPercent();

    void resetPercent();

    /** Makes the row's current share its target. */
    void applyAction();

    void resetRow();

    /** Makes the quote's price the row's target. */
    void applyQuoteDetail();

    QuoteDetail getQuoteDetail();

    boolean canRebalance(IRebalanceRow$RebalanceType type);

    /** Makes the model's target the row's target. */
    void applyTarget();

    void applyDefault();

    void onReset();

    void onRefresh();

    double getNetValue();

    double getGrossValue();

    /** The row's share of the net liquidation value, in percent. */
    double getNlvPercent();

    double getMarketValue();

    /** The model of the table that shows the row. */
    jtable.basic.BaseTableModel getRebalanceTableModel();

    /** The contract the model restrictions are checked for: the row's trade group. */
    default Contract2 getModelId() { return getTradeGroup(); }

    /** The target the row's model sets, as getTargetAmount. */
    default double getModelTargetValue() { return getTargetAmount(); }

    /** The target set for the row, as getPercent; null without one. */
    default PortfolioTarget getTarget() { return getPercent(); }
}
