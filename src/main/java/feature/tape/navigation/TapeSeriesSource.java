package feature.tape.navigation;

import com.ib.chart.timesales.TimeSalesSeries;
import com.ib.chart.timesales.TimeSalesSource;

/** Makes the sources, series and column models of a tape's time and sales requests. */
interface TapeSeriesSource {

    /** The source requests for the symbol are sent through; prices shown with the precision. */
    TimeSalesSource createSource(String symbol, int precision);

    /** The series answering the request; null when the request is not known. */
    TimeSalesSeries getSeries(int reqId);

    /** The column model showing the series of the request. */
    TapeColumnModel createModel(int reqId);
}
