/*
 * Builds a histogram component whose model holds a scanner response and a marked value range.
 * Moving the range through the model tells its listeners, and the grid itself listens so every
 * move repaints it. Painting scales each bin count, logarithmically when the type asks for it,
 * against the tallest bin. Bins that fall outside the marked range are dimmed, and the options can
 * add a shade over the range and labels for the lower and upper bounds.
 */
package jclient;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import cybezo.GridView;

import scanner.histogram.ScanHistogramResponse;
import scanner.sidecar.vehicle.HistogramMoveListener;
import scanner.sidecar.vehicle.IHistogramPlot;

/**
 * Creates the grids that draw the bins of a scanner histogram.
 */
public class GridFactory {

    /** Shades the marked range over the bins. */
    public static final int SHOW_RANGE = 1;
    /** Writes the lower and upper bound under the bins. */
    public static final int SHOW_BOUNDS = 2;

    /**
     * The factory keeps no state, so this one instance can serve every caller.
     */
    public static final GridFactory DEFAULT = new GridFactory();

    /**
     * @param type how the bin counts are scaled
     * @param source the name of the values, shown as the grid's tooltip
     * @param style the colour of the bins
     * @param options a combination of SHOW_RANGE and SHOW_BOUNDS
     */
    public GridView create(IHistogramPlot.HistogramType type, String source, Color style, int options) {
        // A null type falls back to linear scaling and a null colour to gray, so the grid never
        // paints with a missing type or colour.
        return new BinGrid(type == null ? IHistogramPlot.HistogramType.LINEAR : type, source,
                style == null ? Color.GRAY : style, options);
    }

    /** The model of a grid: the response and the marked range. */
    private static final class BinModel implements GridView.Model {
        private final List<HistogramMoveListener> listeners = new CopyOnWriteArrayList<>();
        private ScanHistogramResponse response;
        /**
         * The infinite defaults mark the whole axis, so until setRange is called every bin is
         * drawn undimmed.
         */
        private double low = Double.NEGATIVE_INFINITY;
        private double high = Double.POSITIVE_INFINITY;

        @Override
        public ScanHistogramResponse getResponse() {
            return response;
        }

        @Override
        public void setResponse(ScanHistogramResponse response) {
            this.response = response;
        }

        @Override
        public double getRangeLow() {
            return low;
        }

        @Override
        public double getRangeHigh() {
            return high;
        }

        @Override
        public void setRange(double low, double high) {
            // An inverted pair is stored in order.
            this.low = Math.min(low, high);
            this.high = Math.max(low, high);
            // Listeners are told on every call, even when the range did not change.
            for (HistogramMoveListener listener : listeners) {
                listener.onHistogramMoved();
            }
        }

        @Override
        public void addListener(HistogramMoveListener listener) {
            // A listener added twice is told only once; the copy-on-write list lets a listener
            // remove itself while being told.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        @Override
        public void removeListener(HistogramMoveListener listener) {
            listeners.remove(listener);
        }
    }

    /** Paints the bins of the model as bars, scaled to the tallest bin. */
    @SuppressWarnings("serial")
    private static final class BinGrid extends JComponent implements GridView {
        /**
         * White at an alpha of 40 out of 255 only lightly tints the bars under it.
         */
        private static final Color RANGE_SHADE = new Color(255, 255, 255, 40);
        private final BinModel model = new BinModel();
        private final IHistogramPlot.HistogramType type;
        private final Color barColor;
        private final int options;

        BinGrid(IHistogramPlot.HistogramType type, String source, Color barColor, int options) {
            this.type = type;
            this.barColor = barColor;
            this.options = options;
            setOpaque(false);
            setToolTipText(source);
            // a moved range is drawn again
            model.addListener(this::repaint);
        }

        @Override
        public JComponent getComponent() {
            return this;
        }

        @Override
        public GridView.Model getModel() {
            return model;
        }

        @Override
        public void setResponse(ScanHistogramResponse response) {
            // The model's setResponse tells no listener, so the grid repaints here itself.
            model.setResponse(response);
            repaint();
        }

        @Override
        public void clear() {
            model.setResponse(null);
            repaint();
        }

        private double scale(int count) {
            // log1p keeps an empty bin at zero and compresses large counts, e.g. a count of 9
            // becomes ln 10, about 2.30.
            return type.isLogScale() ? Math.log1p(count) : count;
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            ScanHistogramResponse response = model.getResponse();
            if (response == null || response.getBinCount() == 0) {
                return;
            }
            // Painting on a copy keeps the hint and colours from reaching the caller's graphics,
            // and finally disposes of the copy even when drawing throws.
            Graphics2D g2 = (Graphics2D) g.create();
            try {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // Room for the bound labels is taken from the bottom only when SHOW_BOUNDS is set.
                int labelHeight = (options & SHOW_BOUNDS) != 0 ? g2.getFontMetrics().getHeight() : 0;
                int width = getWidth();
                int height = getHeight() - labelHeight;
                List<Integer> counts = response.getCounts();
                double max = 0;
                for (int count : counts) {
                    max = Math.max(max, scale(count));
                }
                double binWidth = (double) width / counts.size();
                double lower = response.getLowerBound();
                double valueWidth = response.getBinWidth();
                for (int i = 0; i < counts.size(); i++) {
                    int x = (int) Math.round(i * binWidth);
                    // Each bar leaves a one-pixel gap to the next: at a width of 200 with 8 bins,
                    // bin 1 starts at x 25 and is 24 wide. Bins narrower than a pixel are still
                    // drawn 1 wide.
                    int w = Math.max(1, (int) Math.round((i + 1) * binWidth) - x - 1);
                    // The tallest bin reaches height minus 1. When every count is zero, max stays
                    // 0 and all bars are flat instead of dividing by zero.
                    int h = max <= 0 ? 0 : (int) Math.round(scale(counts.get(i)) / max * (height - 1));
                    boolean inRange = true;
                    // With no value width the bins cannot be placed on the axis, so all count as
                    // in range.
                    if (valueWidth > 0) {
                        double binLow = lower + i * valueWidth;
                        double binHigh = binLow + valueWidth;
                        // Overlap test: with lower 0, bin width 10 and range 15 to 30, bin 1 (10
                        // to 20) is in range, while bin 3 (30 to 40) is out because 30 is not
                        // below 30.
                        inRange = binHigh > model.getRangeLow() && binLow < model.getRangeHigh();
                    }
                    // bins outside the marked range are drawn dimmed
                    g2.setColor(inRange ? barColor : barColor.darker().darker());
                    g2.fillRect(x, height - h, w, h);
                }
                if ((options & SHOW_RANGE) != 0 && valueWidth > 0) {
                    double span = response.getUpperBound() - lower;
                    int x1 = toX(model.getRangeLow(), lower, span, width);
                    int x2 = toX(model.getRangeHigh(), lower, span, width);
                    g2.setColor(RANGE_SHADE);
                    g2.fillRect(x1, 0, Math.max(1, x2 - x1), height);
                }
                if (labelHeight > 0 && valueWidth > 0) {
                    g2.setColor(getForeground());
                    // The labels sit in the strip reserved at the bottom, raised by the descent so
                    // that letters hanging below the line stay visible.
                    int baseline = getHeight() - g2.getFontMetrics().getDescent();
                    g2.drawString(format(lower), 0, baseline);
                    String upper = format(response.getUpperBound());
                    g2.drawString(upper, width - g2.getFontMetrics().stringWidth(upper), baseline);
                }
            } finally {
                g2.dispose();
            }
        }

        private static int toX(double value, double lower, double span, int width) {
            if (value == Double.NEGATIVE_INFINITY) {
                return 0;
            }
            if (value == Double.POSITIVE_INFINITY) {
                return width;
            }
            // Values are clamped to the drawn span: with lower 0, span 100 and width 200, the
            // value 25 maps to x 50 and the value 150 to x 200.
            return (int) Math.round(Math.max(0, Math.min(1, (value - lower) / span)) * width);
        }

        private static String format(double value) {
            // Whole values drop the decimals, so 3.0 is written as "3" but 2.5 as "2.50".
            return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
        }
    }
}
