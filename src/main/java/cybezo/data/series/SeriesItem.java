package cybezo.data.series;

import solleza.data.SeriesInfo;
import solleza.freechartbridge.BridgeItem;

/**
 * A series shown in a plot: the graph it comes from, its data series and, for a study, the
 * indicator output it draws.
 */
public class SeriesItem extends SeriesInfo {

    private final BridgeItem source;
    private final solleza.misc.DataSeries series;
    private final IndicatorOutput indicator;

    public SeriesItem(String displayName, BridgeItem source, solleza.misc.DataSeries series, IndicatorOutput indicator) {
        super(displayName);
        this.source = source;
        this.series = series;
        this.indicator = indicator;
    }

    @Override
    public solleza.misc.DataSeries getSeries() {
        return series;
    }

    /** The graph the series comes from. */
    public BridgeItem getSource() {
        return source;
    }

    /** The indicator output drawn; an output without decoration for a plain price series. */
    public IndicatorOutput getIndicator() {
        return indicator != null ? indicator : new IndicatorOutput(getDisplayName(), null);
    }

    /** Whether the series is a study output. */
    public boolean isIndicator() {
        return indicator != null;
    }
}
