package ia.termstruct;

import com.ib.jolt.util.Destroyable;

import feature.volatilitylab.base.CustomDate;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;

/**
 * Tooltip generator of a term structure chart whose series are described by their dates: it
 * registers itself as the tooltip generator of the renderer it is made for and gives subclasses
 * the rows (series line, label and value) and the date helpers their tooltips are built from.
 */
public abstract class AbstractTermStructToolTipGenerator implements Destroyable {

    /** The model whose series the chart shows. */
    protected final DaysModel<?> model;
    /** The renderer the tooltips are made for; its series paints color the series lines. */
    protected final XYItemRenderer renderer;
    /** How the x values of the chart are read: as dates or as days from the series date. */
    protected volatile TermStructureDomainMode domainMode = TermStructureDomainMode.DATE;

    protected AbstractTermStructToolTipGenerator(DaysModel<?> model, XYItemRenderer renderer) {
        this.model = model;
        this.renderer = renderer;
        if (renderer != null) {
            renderer.setBaseToolTipGenerator(this::toolTip);
        }
    }

    /** Takes the tooltips off the renderer. */
    @Override
    public void destroy() {
        if (renderer != null) {
            renderer.setBaseToolTipGenerator(null);
        }
    }

    public DaysModel<?> getModel() {
        return model;
    }

    public void setDomainMode(TermStructureDomainMode mode) {
        this.domainMode = mode == null ? TermStructureDomainMode.DATE : mode;
    }

    /** The tooltip of the item: the label of the items at its x value where there is one, else the item's own. */
    public String toolTip(XYDataset dataset, int series, int item) {
        String label = generateLabel(dataset, series, item);
        return label != null ? label : generateToolTip(dataset, series, item);
    }

    /** The tooltip of one item of a series. */
    protected abstract String generateToolTip(XYDataset dataset, int series, int item);

    /** The label of all items at the x value of the item; the item's own tooltip by default. */
    protected String generateLabel(XYDataset dataset, int series, int item) {
        return generateToolTip(dataset, series, item);
    }

    /** The label of the date axis at ts for the series of the date: the tick label and the date. */
    protected String generateDateLabel(XYDataset dataset, CustomDate date, TermStructDomain x, long ts) {
        CharSequence label = domainMode.formatTickLabel(x, ts);
        String time = date == null ? "" : date.getLongText();
        return label == null ? time : label + " <br>" + time;
    }

    /** The term structure data behind the chart dataset, or null when there is none. */
    protected TermStructSeriesDataset getSeriesDataset(XYDataset dataset) {
        return TermStructTooltipGenerator.seriesOf(dataset);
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

    /** The last trade date of the item at the timestamp, as the date axis shows dates; empty when unknown. */
    protected String formatLastTradeDate(TermStructSeriesDataset ds, CustomDate date, Long ts) {
        if (ts == null) {
            return "";
        }
        return TermStructureDomainMode.DATE.formatTickLabel(ds == null ? null : ds.getDomainContext(), ts.longValue()).toString();
    }

    /** True when ts lies between the first and last item timestamps of the series of the date. */
    protected boolean isInRange(TermStructSeriesDataset ds, TermStructDomain x, CustomDate date, long ts) {
        if (ds == null || date == null) {
            return false;
        }
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (int i = 0, n = ds.getItemCount(date); i < n; i++) {
            Number value = ds.getX(date, i);
            if (value != null) {
                long t = domainMode.xToTimestamp(x, date, value.doubleValue());
                min = Math.min(min, t);
                max = Math.max(max, t);
            }
        }
        return min <= ts && ts <= max;
    }

    /** A bold title row in the series color. */
    protected static void appendSeriesLine(StringBuilder sb, Color color, String title) {
        TooltipRows.appendTitle(sb, color, title);
    }

    /** A label and value row. */
    protected static void appendValue(StringBuilder sb, String label, CharSequence value) {
        TooltipRows.appendRow(sb, label, value == null ? null : value.toString());
    }
}
