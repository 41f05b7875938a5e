package feature.awaypta;

import javax.swing.table.TableCellRenderer;

/**
 * Header text, cell renderer and preferred width of one column of the away PTA table.
 */
final class ColumnSpec {

    private final String name;
    private final TableCellRenderer renderer;
    private final int width;

    ColumnSpec(String name, TableCellRenderer renderer, int width) {
        this.name = name;
        this.renderer = renderer;
        this.width = width;
    }

    static String nameOf(ColumnSpec spec) {
        return spec.name;
    }

    static TableCellRenderer rendererOf(ColumnSpec spec) {
        return spec.renderer;
    }

    /** Preferred width in pixels. */
    static int widthOf(ColumnSpec spec) {
        return spec.width;
    }
}
