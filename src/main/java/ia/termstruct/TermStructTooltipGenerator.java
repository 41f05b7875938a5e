package ia.termstruct;

import altatec.chart.WintabRefreshingDataset;

import com.ib.chart.data.ReadOnlyXYDataset;
import com.ib.chart.data.ReadOnlyXYDatasetAdapter;
import com.ib.jolt.util.Destroyable;

import feature.volatilitylab.base.CustomDate;

import java.awt.Color;
import java.awt.Paint;
import java.util.List;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Tooltip generator of a term structure chart: turns the item under the mouse into the tooltip
 * text. It registers itself as the tooltip generator of the renderer it is made for; subclasses
 * describe the item (by date of its series and x tick) or, for the days domain, the items of all
 * series at the same day count.
 */
public abstract class TermStructTooltipGenerator implements Destroyable {

    /** Formats the dates of the series in the tooltips. */
    public static final class DateFormatter {
        public String format(CustomDate date) {
            return date == null ? "" : date.getLongText();
        }
    }

    private static final DateFormatter DATE_FORMATTER = new DateFormatter();

    /** The model whose days the chart shows. */
    protected final DaysModel<?> model;
    /** The renderer the tooltips are made for; its series paints color the tooltip rows. */
    protected final XYItemRenderer renderer;
    /** How the x values of the chart are read: as dates or as days from the series date. */
    protected volatile TermStructureDomainMode domainMode = TermStructureDomainMode.DATE;

    protected TermStructTooltipGenerator(DaysModel<?> model, XYItemRenderer renderer) {
        this.model = model;
        this.renderer = renderer;
        if (renderer != null) {
            renderer.setBaseToolTipGenerator(this::toolTip);
        }
    }

    /** Takes the tooltips off the renderer: it no longer has a tooltip generator. */
    @Override
    public void destroy() {
        if (renderer != null) {
            renderer.setBaseToolTipGenerator(null);
        }
    }

    public DaysModel<?> getModel() {
        return model;
    }

    public TermStructureDomainMode getDomainMode() {
        return domainMode;
    }

    public void setDomainMode(TermStructureDomainMode mode) {
        this.domainMode = mode == null ? TermStructureDomainMode.DATE : mode;
    }

    /** The tooltip of the item: the days tooltip in the days domain, else the item's own. */
    public String toolTip(XYDataset dataset, int series, int item) {
        if (domainMode == TermStructureDomainMode.DAYS) {
            String days = generateDaysToolTip(dataset, series, item);
            if (days != null) {
                return days;
            }
        }
        return generateToolTip(dataset, series, item);
    }

    /**
     * The tooltip of one item: the date of its series and the x tick it is drawn at are handed to
     * {@link #describeTooltip}. Null when the dataset is no term structure dataset or the item has
     * no x value.
     */
    protected String generateToolTip(XYDataset dataset, int series, int item) {
        TermStructSeriesDataset data = seriesOf(dataset);
        if (data == null) {
            return null;
        }
        List<CustomDate> names = data.getSeriesNames();
        if (series < 0 || series >= names.size()) {
            return null;
        }
        CustomDate date = names.get(series);
        Number x = data.getX(date, item);
        if (x == null) {
            return null;
        }
        TickContext tc = data instanceof SeriesBase ? ((SeriesBase<?>) data).getTickContext() : null;
        return describeTooltip(dataset, date, tc == null ? new TickContext() : tc, x.longValue());
    }

    /** The tooltip of the items at the same day count; by default the item's own tooltip. */
    protected String generateDaysToolTip(XYDataset dataset, int series, int item) {
        return generateToolTip(dataset, series, item);
    }

    /** Text of the item drawn at the tick of the series dated date: the tick's label and the date. */
    protected String describeTooltip(XYDataset dataset, CustomDate date, TickContext tc, long visibleXTick) {
        CharSequence label = domainMode.formatTickLabel(tc, visibleXTick);
        String time = getDateFormatter().format(date);
        return label == null ? time : label + " <br>" + time;
    }

    protected DateFormatter getDateFormatter() {
        return DATE_FORMATTER;
    }

    /** Color of the series in the renderer, black when it has no color. */
    protected Color getSeriesColor(int series, int item) {
        if (renderer != null) {
            Paint paint = renderer.getItemPaint(series, item);
            if (paint instanceof Color) {
                return (Color) paint;
            }
        }
        return Color.BLACK;
    }

    /**
     * Text of the item drawn at x in the series of the date: the item's label (e.g. the strike or
     * contract it stands for), else the tick label at x in the chart's domain mode.
     */
    protected String formatStrike(TermStructSeriesDataset ds, CustomDate date, long x) {
        if (ds != null && ds.getSeriesData() != null) {
            List<String> labels = ds.getSeriesData().getLabels();
            if (x >= 0 && x < labels.size() && labels.get((int) x) != null) {
                return labels.get((int) x);
            }
        }
        CharSequence label = domainMode.formatTickLabel(ds == null ? null : ds.getDomainContext(), x);
        return label == null ? Long.toString(x) : label.toString();
    }

    /** True when the series of the date has an item drawn at the timestamp ts in the chart's domain mode. */
    protected boolean containsTimestamp(TermStructSeriesDataset ds, DomainContext context, CustomDate date, long ts) {
        if (ds == null) {
            return false;
        }
        for (int i = 0, n = ds.getItemCount(date); i < n; i++) {
            Number x = ds.getX(date, i);
            if (x != null && domainMode.xToTimestamp(context, date, x.doubleValue()) == ts) {
                return true;
            }
        }
        return false;
    }

    /** A section header row of the tooltip table. */
    protected static void appendHeader(StringBuilder sb, String header) {
        TooltipRows.appendTitle(sb, Color.BLACK, header);
    }

    /** A label and value row of the tooltip table. */
    protected static void appendEntry(StringBuilder sb, String label, CharSequence value) {
        TooltipRows.appendRow(sb, label, value == null ? null : value.toString());
    }

    /**
     * The term structure data behind the chart dataset (a refreshing dataset over an adapter of the
     * read-only data), or null when there is none.
     */
    protected static TermStructSeriesDataset seriesOf(XYDataset dataset) {
        XYDataset ds = dataset;
        if (ds instanceof WintabRefreshingDataset) {
            ds = ((WintabRefreshingDataset) ds).getDelegate();
        }
        if (ds instanceof ReadOnlyXYDatasetAdapter) {
            ReadOnlyXYDataset data = ((ReadOnlyXYDatasetAdapter<?>) ds).getDataset();
            if (data instanceof TermStructSeriesDataset) {
                return (TermStructSeriesDataset) data;
            }
        }
        return null;
    }
}
