package scanner.sidecar.vehicle;

import feature.common.db.AbstractTemplate;
import feature.font.FontType;

import java.awt.Component;

import jcolumn.Columns;

import scanner.Column;
import scanner.filter.AbstractFilter;

/**
 * Supplies column metadata, the template, the histogram, fonts and value formatting. Every column
 * query takes the same Column type.
 */
public interface ScannerContext extends ValueFormatterSource {
    AbstractFilter getFilter(Column column);

    ScannerSortList getSortList(Column column);

    String getColumnLabel(Column column);

    boolean isColumnHidden(Column columnID);

    AbstractTemplate getTemplate();

    DefinitionSource getHistogram();

    void refresh();

    boolean isColumnFilterable(Column column);

    boolean isColumnSortable(Column column);

    boolean isColumnVisible(Column column);

    boolean isColumnEditable(Column column);

    boolean isColumnPinned(Column column);

    boolean isColumnResizable(Column column);

    <T extends Component> T decorate(T component);

    FontType getFont();

    Columns getColumns();

    boolean isCompact();

    /** The font of the scanner's panels; the same as getFont. */
    default FontType getFontType() {
        return getFont();
    }

    /** Applies the values of column filter panels to the template. */
    default FilterManager getFilterManager() {
        return new FilterManager(this);
    }

    /** Where the filter panels of the scanner report the focus; the watcher of its panels. */
    default DefinitionSource getEventSource() {
        return getHistogram();
    }

    /** The columns of a scanner table, as a list its reader may change. */
    interface ColumnTable {
        Columns getColumns();
    }

    /** The scanner's table: a copy of the columns it shows, so callers can narrow it freely. */
    default ColumnTable getTable() {
        return () -> getColumns() == null ? new Columns() : getColumns().copy();
    }
}
