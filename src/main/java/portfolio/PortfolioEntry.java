package portfolio;

import feature.combo.position.ComboPositionAggregation;

import jutils.Quantity;

import talrenex.calc.CalcResult;

/**
 * One entry of a portfolio position: a single holding, or one leg of a combo position, with its
 * prices and its amount.
 *
 * @param <T> the kind of position the entry belongs to
 */
public interface PortfolioEntry<T> {

    /** The contract id of the entry's instrument. */
    int conid();

    /** The key the entry is known by in its position, e.g. for exercise rules and drill-down rows. */
    String getKey();

    String getName();

    /** True for an entry that is itself a combo. */
    boolean isCombo();

    /** The quantity held. */
    double quantity();

    /** The amount held under the given combo aggregation. */
    Quantity getAmount(ComboPositionAggregation aggregation);

    /** Double.MAX_VALUE while unknown. */
    double getAveragePrice();

    /** Double.MAX_VALUE while unknown. */
    double getClosePrice();

    /** The value calculated for the entry; null before it is calculated. */
    CalcResult getCalculatedValue();

    /**
     * The entries of the same position, this one among them, in their order; an entry that does
     * not know its position stands alone.
     */
    default java.util.List<PortfolioEntry<?>> siblings() {
        return java.util.Collections.singletonList(this);
    }

    /** The contract of the entry's instrument, as the session knows it by its id; null while unknown. */
    default jclient.Contract2 getContract() {
        return jclient.ClientContext.hasInstance()
                ? jclient.ClientContext.getInstance().getContractRegistry().getContract(conid()) : null;
    }

    /** The size of the entry; the same as quantity(). */
    default double getQuantity() {
        return quantity();
    }

    /** The id of the entry: its contract id. */
    default int getId() {
        return conid();
    }

    /** What the entry is, as its rows show it: its name. */
    default String getDescription() {
        return getName();
    }

    /** The cost of one unit of the entry: its average price; empty while unknown. */
    default CalcResult getCostBasis() {
        double price = getAveragePrice();
        return price == Double.MAX_VALUE || Double.isNaN(price) ? CalcResult.EMPTY : new CalcResult(price);
    }

    /**
     * The price of one unit now: the calculated value spread over the amount held, the close
     * price while there is no calculated value; Double.MAX_VALUE while unknown.
     */
    default double getMarketPrice() {
        CalcResult value = getCalculatedValue();
        double size = quantity();
        if (value != null && !value.isSpecial() && size != 0 && size != Double.MAX_VALUE) {
            return value.getValue() / size;
        }
        return getClosePrice();
    }

    /**
     * The unrealized P&L of the amount held: market price less average price, times the amount;
     * null while either price is unknown.
     */
    default CalcResult getUnrealizedPnl(ComboPositionAggregation aggregation, jcolumn.portfolio.PositionView view,
            jcolumn.UnrPnLColumn.ShowState state) {
        double market = getMarketPrice();
        double cost = getAveragePrice();
        Quantity amount = getAmount(aggregation);
        if (market == Double.MAX_VALUE || cost == Double.MAX_VALUE || Double.isNaN(market) || Double.isNaN(cost)
                || !Quantity.hasValue(amount)) {
            return null;
        }
        return new CalcResult((market - cost) * amount.doubleValue());
    }

    /** One of the entry's values as a number; Double.MAX_VALUE while it is not known. */
    default double getAmount(talrenex.calc.ValueType type) {
        CalcResult result;
        switch (type) {
            case MARKET_VALUE:
                result = getMarketValue(ComboPositionAggregation.NONE, jcolumn.portfolio.PositionView.PORTFOLIO);
                break;
            case COST_BASIS:
                double price = getAveragePrice();
                return price == Double.MAX_VALUE ? price : price * quantity();
            case UNREALIZED_PNL:
                result = getUnrealizedPnl(ComboPositionAggregation.NONE, jcolumn.portfolio.PositionView.PORTFOLIO,
                        jcolumn.UnrPnLColumn.ShowState.SHOW_VALUE);
                break;
            default:
                // realized P&L is kept with the trades, not with the entry: not known here
                return Double.MAX_VALUE;
        }
        return result == null ? Double.MAX_VALUE : result.getValue();
    }

    /** The value of the amount held under the aggregation at the market price; null while unknown. */
    default CalcResult getMarketValue(ComboPositionAggregation aggregation, jcolumn.portfolio.PositionView view) {
        double price = getMarketPrice();
        Quantity amount = getAmount(aggregation);
        if (price == Double.MAX_VALUE || Double.isNaN(price) || !Quantity.hasValue(amount)) {
            return null;
        }
        return new CalcResult(price * amount.doubleValue());
    }

    /** The key of the entry as a leg of its combo: the same as getKey(). */
    default String legKey() {
        return getKey();
    }

    /** The order of entries in a listing: by name, then by contract id. */
    default int compareTo(PortfolioEntry<?> other) {
        if (other == null) {
            return 1;
        }
        String name = getName() == null ? "" : getName();
        String otherName = other.getName() == null ? "" : other.getName();
        int result = name.compareTo(otherName);
        return result != 0 ? result : Integer.compare(conid(), other.conid());
    }
}
