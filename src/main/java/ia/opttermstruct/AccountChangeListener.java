package ia.opttermstruct;

import altatec.chart.SeriesShapes;

import java.awt.Paint;
import java.awt.Shape;

import com.ib.chart.renderer.SelectedXYLineAndShapeRenderer;

/**
 * Renderer of the call or put datasets of an option term structure: points are drawn with the
 * right's mark. Where every dataset has the same value at the item, calls and puts meet and the
 * point is drawn with the chart's plain shape. Selected points take the chart's highlight shape
 * and color.
 */
final class AccountChangeListener extends SelectedXYLineAndShapeRenderer {
    private static final long serialVersionUID = 1L;

    private final transient OptionTermStructPanel panel;
    private final transient Shape rightShape;

    AccountChangeListener(OptionTermStructPanel panel, SeriesShapes right) {
        this.panel = panel;
        this.rightShape = right.getShape();
    }

    @Override
    public Shape getItemShape(int series, int item) {
        if (isSelected(series, item)) {
            return panel.getHighlightShape();
        }
        return isSameValue(series, item) ? panel.getShape() : rightShape;
    }

    /**
     * Whether the datasets agree at the item. A dataset without that series or item (e.g. an
     * empty slot) leaves the right's mark in place.
     */
    private boolean isSameValue(int series, int item) {
        try {
            return OptionTermStructPanel.isSameValue(panel, series, item);
        } catch (IndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    protected Shape getSelectedItemShape(int series, int item) {
        return panel.getHighlightShape();
    }

    @Override
    protected Paint getHighlightedSeriesPaint() {
        return panel.getHighlightColor();
    }
}
