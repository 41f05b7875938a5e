package feature.optionseries;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The column widths of the option series tables, kept per layout key (the view style the tables
 * are shown in): the width each column was given and the widest width it asked for. Also counts
 * how often several legs were dragged at once, so the drag tip stops after a few times.
 */
public class SeriesColumnSettings {

    private final Map<Object, Map<Integer, Integer>> widths = new ConcurrentHashMap<>();
    private final Map<Object, Map<Integer, Integer>> preferredWidths = new ConcurrentHashMap<>();
    private volatile int totalWidth;
    private volatile int dragCount;

    private static Map<Integer, Integer> of(Map<Object, Map<Integer, Integer>> all, Object layoutKey) {
        return all.computeIfAbsent(layoutKey == null ? "" : layoutKey, k -> new ConcurrentHashMap<>());
    }

    /** The width the column was given under the layout; 0 when none was stored. */
    public int getWidth(int columnId, Object layoutKey) {
        return of(widths, layoutKey).getOrDefault(columnId, 0);
    }

    /** Stores the width of the column under the layout, and counts it into the total width. */
    public void setWidth(int columnId, int width, Object layoutKey) {
        Integer old = of(widths, layoutKey).put(columnId, width);
        totalWidth += width - (old == null ? 0 : old);
    }

    /** The widest width the column asked for under the layout; 0 when none was stored. */
    public int getPreferredWidth(int columnId, Object layoutKey) {
        return of(preferredWidths, layoutKey).getOrDefault(columnId, 0);
    }

    public void setPreferredWidth(int columnId, int width, Object layoutKey) {
        of(preferredWidths, layoutKey).put(columnId, width);
    }

    /** Forgets the widths given to the columns under the layout. */
    public void resetColumnWidths(Object layoutKey) {
        of(widths, layoutKey).clear();
    }

    /** Forgets the widths the columns asked for under the layout. */
    public void resetPreferredWidths(Object layoutKey) {
        of(preferredWidths, layoutKey).clear();
    }

    /** The width of all columns together, as a fixed-width table is shown. */
    public int getTotalWidth() {
        return totalWidth;
    }

    public void setTotalWidth(int totalWidth) {
        this.totalWidth = Math.max(0, totalWidth);
    }

    /** How often several legs were dragged at once. */
    public int getDragCount() {
        return dragCount;
    }

    public void setDragCount(int dragCount) {
        this.dragCount = dragCount;
    }
}
