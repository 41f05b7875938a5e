/*
 * Keeps the chart's two strike ranges, today and close, supplied with a spot price from the
 * instrument's live updates. The listener is attached to the contract's record. On each event it
 * fills any range whose spot is still NaN. Today's range prefers the current price and falls back
 * to the last price. The close range takes the last price, with a flag saying whether close prices
 * are selected. It unsubscribes once both spots are set, or as soon as the chart's collector is
 * destroyed.
 */
package altatec.chart;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

import jutils.StringUtils;

class ChartPriceUpdater implements RecordHandle {
    final Contract2 contract;

    final OptionVolatilityChart chart;

    ChartPriceUpdater(OptionVolatilityChart chart, Contract2 contract) {
        this.chart = chart;
        this.contract = contract;
    }

    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public void onPriceUpdate(final RecordEvent event) {
        // A destroyed collector means the chart is gone, so the listener detaches itself instead
        // of writing into dead ranges.
        if (OptionVolatilityChart.getCollector(chart).isDestroyed()) {
            contract.getRecord().unsubscribe(this);

            return;
        }

        // The record delivers InstrumentState events to this handler; any other event type would
        // fail this cast.
        var ev = (InstrumentState) event;

        var currBid = ev.getPrice(Record.PriceUsage.SHOW_AS_IS);
        var close = ev.getLastPrice();
        var hasClose = StringUtils.isValid(close);

        // Each range is written only while its spot is NaN, so the first valid price wins and
        // later ticks leave it alone.
        if (hasClose && Double.isNaN(OptionVolatilityChart.getCloseStrikes(chart).getSpot()))
            OptionVolatilityChart.getCloseStrikes(chart).setSpot(close, OptionVolatilityChart.isCloseSelected(
                            OptionVolatilityChart.getPriceChoices(chart).getSelected()));

        // hasClose is reused here to mean the current price is valid.
        hasClose = StringUtils.isValid(currBid);
        if (hasClose) {
            if (Double.isNaN(OptionVolatilityChart.getTodayStrikes(chart).getSpot()))
                OptionVolatilityChart.getTodayStrikes(chart).setSpot(currBid, true);

            if (Double.isNaN(OptionVolatilityChart.getCloseStrikes(chart).getSpot()))
                OptionVolatilityChart.getCloseStrikes(chart).setSpot(close, OptionVolatilityChart.isCloseSelected(
                                OptionVolatilityChart.getPriceChoices(chart).getSelected()));
        }

        // Fallback for today's range when no valid current price has arrived yet.
        hasClose = StringUtils.isValid(close);
        if (hasClose && Double.isNaN(OptionVolatilityChart.getTodayStrikes(chart).getSpot()))
            OptionVolatilityChart.getTodayStrikes(chart).setSpot(close, true);

        // stop listening once both ranges have a value
        hasClose = !Double.isNaN(OptionVolatilityChart.getTodayStrikes(chart).getSpot());
        // Until both spots are non-NaN the listener stays subscribed and retries on every update.
        if (hasClose && !Double.isNaN(OptionVolatilityChart.getCloseStrikes(chart).getSpot()))
            contract.getRecord().unsubscribe(this);
    }
}
