package feature.benchmarker;

import feature.benchmarker.columns.BenchmarkerBarRenderer;

import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JTable;

/**
 * The shared scale of the contribution bars: the renderers report the bounds of the cells they
 * paint, and every bar is drawn as wide as the narrowest bar cell of the tables showing them, so
 * that bars of several tables compare at a glance.
 */
public class BarModel {
    private final BenchmarkerBarRenderer renderer = new BenchmarkerBarRenderer(this);
    /** The width of the bar cells of each table, by table; tables that are gone drop out. */
    private final Map<JTable, Integer> cellWidths = new WeakHashMap<>();

    /** The renderer that paints the bars on this scale. */
    public BenchmarkerBarRenderer getRenderer() {
        return renderer;
    }

    /**
     * Records the bounds of a bar cell of the table.
     *
     * @param table the table painted, null when the renderer paints outside a table
     */
    public synchronized void updateBounds(JTable table, int x, int y, int width, int height) {
        if (table == null || width <= 0) {
            return;
        }
        cellWidths.put(table, width);
    }

    /** The width all bars are drawn with; Integer.MAX_VALUE while no cell was laid out. */
    public synchronized int getBarWidth() {
        int min = Integer.MAX_VALUE;
        for (Map.Entry<JTable, Integer> e : cellWidths.entrySet()) {
            if (e.getKey().isShowing() && e.getValue() < min) {
                min = e.getValue();
            }
        }
        return min;
    }
}
