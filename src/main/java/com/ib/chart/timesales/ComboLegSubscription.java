package com.ib.chart.timesales;

import feature.timesales.TimeSalesRow;
import feature.timesales.TimeSalesUpdate;

import solleza.calculators.ComboCalculator;
import solleza.xml.Event;
import solleza.xml.ResultSet;
import solleza.xml.Tick;

import java.util.ArrayList;

/**
 * The subscription of one combo leg: writes the leg's answers into the leg's model, from which
 * the combo calculator combines the combo's rows.
 */
class ComboLegSubscription implements TimeSalesQueryHandler {

    private final TimeSalesModel model;
    private final ComboCalculator calculator;
    private final long queryId;
    private final Converter converter;

    /**
     * @param converter how the leg's ticks are written into its rows; null for the kind of the
     *                  calculator's first series
     */
    ComboLegSubscription(TimeSalesModel model, ComboCalculator calculator, long queryId, Converter converter) {
        this.model = model;
        this.calculator = calculator;
        this.queryId = queryId;
        this.converter = converter;
    }

    private Converter converter() {
        return converter != null ? converter : calculator.getLegConverter();
    }

    /** Writes the ticks of the answer into the leg's rows. */
    @Override
    public void dispatchRecord(solleza.xml.TimeSalesQuery record, ResultSet result) {
        Converter cvt = converter();
        for (Event event : new ArrayList<Event>(result.getEvents())) {
            if (event instanceof Tick) {
                long time = event.getTimeMillis();
                model.onRecord(time, event, cvt, time);
            }
        }
    }

    @Override
    public void onStatusUpdate(ContractStatusColumn update, boolean forcedUpdate) {
        model.onRecord(update.getTime(), update, Converter.TIME_SALES, update.getTime());
    }

    @Override
    public void onTimeSalesUpdate(TimeSalesUpdate update, boolean forcedUpdate) {
        for (TimeSalesRow row : update.getRows()) {
            model.onRecord(row.getTime(), row, Converter.TIME_SALES, row.getTime());
        }
    }

    @Override
    public void onAllQueryReturned() {
        model.onComplete();
    }

    @Override
    public void onQueryProgress(long queryId, long timeInMillis) {
        if (queryId == this.queryId) {
            model.setCurrentTime(timeInMillis);
        }
    }

    @Override
    public void reset() {
        model.reset();
    }

    @Override
    public void onTimeout(long currentTime) {
        model.onTimeout(currentTime);
    }
}
