package feature.configure.panels.custom.monitored_panels;

import javax.swing.table.TableCellRenderer;

import jcolumn.ColumnGroup;
import jcolumn.MoveRangeDocumentListener;

/** A column of a monitored panel: named and grouped in the column chooser, with a renderer that can be switched on. */
public interface MonitoredColumn extends MoveRangeDocumentListener {

    /** The name the column chooser shows. */
    String getDisplayName();

    /** The group the column is listed under. */
    ColumnGroup getGroup();

    /** The column's own renderer, or null while it has none. */
    TableCellRenderer getRenderer();

    /** Makes the column's own renderer where true. */
    void setRendererEnabled(boolean enabled);
}
