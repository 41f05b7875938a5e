package feature.combo.position;

/**
 * The profit and loss of a position that can be a leg of a combo position, by the way combo
 * positions are aggregated.
 */
public interface ComboLegPnl {

    /** The realized PnL under the aggregation; Double.MAX_VALUE when there is none. */
    double getPnlFor(ComboPositionAggregation aggregation);

    /**
     * The PnL at the local last price: since midnight, or the daily PnL when isSinceMidnight; a
     * failure is reported to the collector and gives Double.MAX_VALUE.
     */
    double calcValue(double lastPriceLocal, boolean isSinceMidnight, talrenex.calc.ErrorCollector errorCallback,
            ComboPositionAggregation aggregation, feature.pnl.DailyPnLTooltip dailyPnLTooltip);

    /** The combo PnL at the local last price; Double.MAX_VALUE where it does not apply. */
    double calcPnlValue(double lastPriceLocal, talrenex.calc.ErrorCollector errorCallback,
            ComboPositionAggregation aggregation);

    /** The combo PnL the position last computed, or the default when it has none. */
    double getPnlValue(double defaultValue, ComboPositionAggregation aggregation);
}
