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
}
