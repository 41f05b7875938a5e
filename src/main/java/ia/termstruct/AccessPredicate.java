package ia.termstruct;

import java.awt.Paint;

import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;

/**
 * Line and shape renderer of a term structure chart: the series are drawn in the colors the
 * chart's series lookup gives, and subclasses decide per item whether its shape is filled.
 */
public class AccessPredicate extends XYLineAndShapeRenderer {

    private static final long serialVersionUID = 1L;

    /** Colors of the series of a term structure chart, by series index. */
    public interface SeriesPaints {
        /** The color of the series, or null to keep the renderer's own. */
        Paint paintOf(int series);
    }

    private final transient SeriesPaints paints;

    public AccessPredicate(SeriesPaints paints) {
        super(true, true);
        this.paints = paints;
    }

    @Override
    public Paint lookupSeriesPaint(int series) {
        Paint paint = paints == null ? null : paints.paintOf(series);
        return paint != null ? paint : super.lookupSeriesPaint(series);
    }

    @Override
    public Paint getItemPaint(int series, int item) {
        return lookupSeriesPaint(series);
    }
}
