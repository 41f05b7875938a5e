package altatec.chart;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.Record;
import jclient.RecordEvent;
import jclient.record.RecordHandle;

import jutils.StringUtils;

/**
 * Listens to one contract's price record and fills the chart's today and close ranges once. It
 * unsubscribes as soon as both ranges hold a value, or when the chart's collector is destroyed.
 */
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
        // A destroyed collector means the chart is gone, so drop the subscription instead of
        // writing into it.
        if (chart.getCollector().isDestroyed()) {
            contract.getRecord().unsubscribe(this);

            return;
        }

        var ev = (InstrumentState) event;

        var currBid = ev.getPrice(Record.PriceUsage.SHOW_AS_IS);
        var close = ev.getLastPrice();
        var hasClose = StringUtils.isValid(close);

        if (hasClose && Double.isNaN(chart.getCloseRange().getValue()))
            chart.getCloseRange().setValue(close, OptionVolatilityChart.hasCloseQuotes(
                            chart.getPriceChoices().getSelected()));

        // A valid bid takes precedence for today's range. Close is written here only if the first
        // step left it unset.
        hasClose = StringUtils.isValid(currBid);
        if (hasClose) {
            if (Double.isNaN(chart.getTodayRange().getValue()))
                chart.getTodayRange().setValue(currBid, true);

            if (Double.isNaN(chart.getCloseRange().getValue()))
                chart.getCloseRange().setValue(close, OptionVolatilityChart.hasCloseQuotes(
                                chart.getPriceChoices().getSelected()));
        }

        hasClose = StringUtils.isValid(close);
        // Without a valid bid, today's range falls back to the close price.
        if (hasClose && Double.isNaN(chart.getTodayRange().getValue()))
            chart.getTodayRange().setValue(close, true);

        // stop listening once both ranges have a value
        hasClose = !Double.isNaN(chart.getTodayRange().getValue());
        if (hasClose && !Double.isNaN(chart.getCloseRange().getValue()))
            contract.getRecord().unsubscribe(this);
    }
}
