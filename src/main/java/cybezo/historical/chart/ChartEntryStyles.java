package cybezo.historical.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Colors, strokes, axes and series order of the entries of a fundamentals history chart.
 */
public final class ChartEntryStyles {
    private static final Map<HistoricalChartEntryType, Color> COLORS = new EnumMap<>(HistoricalChartEntryType.class);
    private static final Color AXIS_COLOR = Color.DARK_GRAY;
    private static final float LINE_WIDTH = 1.5f;
    private static final Stroke LINE = new BasicStroke(LINE_WIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
    private static final Stroke FORECAST = new BasicStroke(LINE_WIDTH, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
            10f, new float[] {4f, 4f}, 0f);

    static {
        COLORS.put(HistoricalChartEntryType.NULL, AXIS_COLOR);
        COLORS.put(HistoricalChartEntryType.STOCK_PRICE, new Color(0x1F77B4));
        COLORS.put(HistoricalChartEntryType.EPS, new Color(0xFF7F0E));
        COLORS.put(HistoricalChartEntryType.DIVIDEND, new Color(0x9467BD));
        COLORS.put(HistoricalChartEntryType.REVENUE, new Color(0x8C564B));
        COLORS.put(HistoricalChartEntryType.RATING_BUY, new Color(0x2CA02C));
        COLORS.put(HistoricalChartEntryType.RATING_OUTPERFORM, new Color(0x98DF8A));
        COLORS.put(HistoricalChartEntryType.RATING_HOLD, new Color(0xBCBD22));
        COLORS.put(HistoricalChartEntryType.RATING_UNDERPERFORM, new Color(0xFF9896));
        COLORS.put(HistoricalChartEntryType.RATING_SELL, new Color(0xD62728));
        COLORS.put(HistoricalChartEntryType.RATING_DISTRIBUTION, new Color(0x7F7F7F));
    }

    private ChartEntryStyles() {
    }

    /** The color an entry is drawn in. */
    public static Color getColor(HistoricalChartEntryType entry) {
        Color c = entry == null ? null : COLORS.get(entry);
        return c != null ? c : AXIS_COLOR;
    }

    /** The stroke of an entry's reported values. */
    public static Stroke getStroke(HistoricalChartEntryType entry) {
        return LINE;
    }

    /** The dashed stroke of an entry's estimated values. */
    public static Stroke getForecastStroke(HistoricalChartEntryType entry) {
        return FORECAST;
    }

    /** Tick labels of an axis take the color of the entry drawn against it. */
    public static Paint getTickLabelPaint(HistoricalChartEntryType entry) {
        return getColor(entry);
    }

    /** The range axis an entry is drawn against: one per entry, ratings share one. */
    public static int getAxisIndex(HistoricalChartEntryType entry) {
        if (entry == null) {
            return 0;
        }
        switch (entry) {
            case EPS:
                return 1;
            case DIVIDEND:
                return 2;
            case REVENUE:
                return 3;
            case RATING_BUY:
            case RATING_OUTPERFORM:
            case RATING_HOLD:
            case RATING_UNDERPERFORM:
            case RATING_SELL:
            case RATING_DISTRIBUTION:
                return 4;
            default:
                return 0;
        }
    }

    /** The position of an entry among the chart's series; ratings count within the distribution. */
    public static int getSeriesIndex(HistoricalChartEntryType entry) {
        if (entry == null) {
            return 0;
        }
        List<HistoricalChartEntryType> ratings = HistoricalChartEntryType.RATING_DISTRIBUTION.chartSubTypes();
        int i = ratings.indexOf(entry);
        return i >= 0 ? i : entry.ordinal();
    }
}
