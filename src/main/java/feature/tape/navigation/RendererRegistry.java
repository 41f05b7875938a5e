package feature.tape.navigation;

import java.text.NumberFormat;

import com.ib.chart.timesales.TimeSalesSeries;

import cybezo.settings.TapeColumn;

/** The column model of an unfiltered tape: every trade column is filled. */
class RendererRegistry extends ActionHandler {

    RendererRegistry(int requestId, TimeSalesSeries series, NumberFormat formatter) {
        super(requestId, series, formatter);
    }

    @Override
    public boolean isShown(TapeColumn column) {
        return column != null && !column.isQuoteColumn();
    }
}
