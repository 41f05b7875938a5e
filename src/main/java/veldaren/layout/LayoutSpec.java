package veldaren.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Sizing of the rows and columns of a {@link TableLayout}. Each track has a mode, a value and a
 * weight:
 * <ul>
 * <li>{@link #NONE}: the preferred size of its cells, at least value pixels</li>
 * <li>{@link #PERCENT}: value percent of the container (preferred size when value is 0)</li>
 * <li>{@link #PREFERRED_PLUS}: the preferred size plus value pixels (an indent)</li>
 * <li>{@link #PREFERRED}, {@link #PREFERRED_ALT}: the preferred size of its cells</li>
 * <li>{@link #AT_LEAST}: the preferred size, but never less than value pixels</li>
 * <li>{@link #EXPAND}: the preferred size; it always shares in extra space</li>
 * <li>{@link #REST}, {@link #FILL}: value percent of the space the other tracks leave</li>
 * </ul>
 * Space left over (or missing) after that is shared by the tracks in proportion to their weight.
 */
public class LayoutSpec {

    public static final int NONE = 0;
    public static final int PERCENT = 1;
    public static final int PREFERRED_PLUS = 2;
    public static final int PREFERRED = 3;
    public static final int AT_LEAST = 4;
    public static final int EXPAND = 5;
    public static final int PREFERRED_ALT = 6;
    public static final int REST = 7;
    public static final int FILL = 8;

    /** Mode, value and weight of one row or column. */
    static final class Track {
        int mode = PREFERRED;
        int value;
        int weight;

        Track() {
        }

        Track(int mode, int value, int weight) {
            this.mode = mode;
            this.value = value;
            this.weight = weight;
        }
    }

    private final List<Track> rows = new ArrayList<>();
    private final List<Track> columns = new ArrayList<>();

    public LayoutSpec(int rowCount, int columnCount) {
        ensure(rows, rowCount - 1);
        ensure(columns, columnCount - 1);
    }

    private static void ensure(List<Track> tracks, int index) {
        while (tracks.size() <= index) {
            tracks.add(new Track());
        }
    }

    private static void set(List<Track> tracks, int index, int mode, int value, int weight) {
        if (index < 0) {
            return;
        }
        ensure(tracks, index);
        tracks.set(index, new Track(mode, value, weight));
    }

    public void setRow(int index, int mode, int value, int weight) {
        set(rows, index, mode, value, weight);
    }

    public void setColumn(int index, int mode, int value, int weight) {
        set(columns, index, mode, value, weight);
    }

    public void setRowSpec(int index, int mode, int value, int weight) {
        setRow(index, mode, value, weight);
    }

    public void setColumnSpec(int index, int mode, int value, int weight) {
        setColumn(index, mode, value, weight);
    }

    /** Sets a row's mode and value, without weight. */
    public void setRowSpec(int index, int mode, int value) {
        setRow(index, mode, value, 0);
    }

    /** Sets a column's mode and value, without weight. */
    public void setColumnSpec(int index, int mode, int value) {
        setColumn(index, mode, value, 0);
    }

    /** Puts every row and column back to its preferred size. */
    public void reset() {
        rows.replaceAll(t -> new Track());
        columns.replaceAll(t -> new Track());
    }

    public void setRowSpan(int index, int mode, int value) {
        setRow(index, mode, value, 0);
    }

    public void setColumnSpan(int index, int mode, int value) {
        setColumn(index, mode, value, 0);
    }

    public void setRowSpanWithPadding(int index, int mode, int value, int weight) {
        setRow(index, mode, value, weight);
    }

    public void setColumnSpanWithPadding(int index, int mode, int value, int weight) {
        setColumn(index, mode, value, weight);
    }

    public void setColumnSizingFull(int index, int mode, int value, int weight) {
        setColumn(index, mode, value, weight);
    }

    /** Sets a column's mode and weight, keeping value 100 for the filling modes. */
    public void configure(int index, int mode, int weight) {
        setColumn(index, mode, mode == REST || mode == FILL ? 100 : 0, weight);
    }

    public int getRowCount() {
        return rows.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    Track row(int index) {
        ensure(rows, index);
        return rows.get(index);
    }

    Track column(int index) {
        ensure(columns, index);
        return columns.get(index);
    }

    /**
     * Final sizes of the tracks: preferred holds each track's preferred size, available the space
     * for all of them (gaps removed), or a negative value to size for the preferred layout.
     */
    static int[] resolve(List<Track> tracks, int[] preferred, int available) {
        int n = preferred.length;
        int[] sizes = new int[n];
        int fixedTotal = 0;
        for (int i = 0; i < n; i++) {
            Track t = tracks.get(i);
            switch (t.mode) {
            case NONE:
                sizes[i] = Math.max(t.value, preferred[i]);
                break;
            case PERCENT:
                sizes[i] = available >= 0 && t.value > 0 ? available * t.value / 100 : preferred[i];
                break;
            case PREFERRED_PLUS:
                sizes[i] = preferred[i] + t.value;
                break;
            case AT_LEAST:
                sizes[i] = Math.max(t.value, preferred[i]);
                break;
            case REST:
            case FILL:
                sizes[i] = available >= 0 ? 0 : preferred[i];
                break;
            default:
                sizes[i] = preferred[i];
                break;
            }
            fixedTotal += sizes[i];
        }
        if (available < 0) {
            return sizes;
        }
        int rest = available - fixedTotal;
        boolean hasFill = false;
        for (int i = 0; i < n; i++) {
            Track t = tracks.get(i);
            if (t.mode == REST || t.mode == FILL) {
                hasFill = true;
                sizes[i] = Math.max(0, rest) * Math.max(0, t.value) / 100;
            }
        }
        if (hasFill) {
            return sizes;
        }
        int weightTotal = 0;
        for (int i = 0; i < n; i++) {
            Track t = tracks.get(i);
            weightTotal += t.mode == EXPAND ? Math.max(1, t.weight) : Math.max(0, t.weight);
        }
        if (weightTotal == 0 || rest == 0) {
            return sizes;
        }
        int given = 0;
        int last = -1;
        for (int i = 0; i < n; i++) {
            Track t = tracks.get(i);
            int w = t.mode == EXPAND ? Math.max(1, t.weight) : Math.max(0, t.weight);
            if (w > 0) {
                int share = rest * w / weightTotal;
                sizes[i] = Math.max(0, sizes[i] + share);
                given += share;
                last = i;
            }
        }
        if (last >= 0) {
            sizes[last] = Math.max(0, sizes[last] + rest - given);
        }
        return sizes;
    }

    List<Track> rows() {
        return rows;
    }

    List<Track> columns() {
        return columns;
    }
}
