/*
 * Series info with no data: getSeries reports an error and returns null. EMPTY and UNKNOWN_DELAY
 * are shared instances with the same blank name that differ only in delay, 0 or -1.
 */
package solleza.data;

import solleza.misc.DataSeries;

import jutils.StringUtils;

public class UnsupportedSeriesInfo extends SeriesInfo {

    public final static SeriesInfo EMPTY = new UnsupportedSeriesInfo("");
    public final static SeriesInfo UNKNOWN_DELAY = new UnsupportedSeriesInfo("", -1);

    @Override
    public DataSeries getSeries()
    {
        StringUtils.reportError("Unsupported operation");
        return null;
    }

    public UnsupportedSeriesInfo(String displayName, long delay)
    {
        super(displayName, delay);
    }

    public UnsupportedSeriesInfo(String displayName)
    {
        super(displayName);
    }
}
