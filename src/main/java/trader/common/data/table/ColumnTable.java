package trader.common.data.table;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import jcolumn.Layout;

/** A table whose columns come from a column layout, as its header popup and menus need it. */
public interface ColumnTable {

    /** The layout the table's columns are shown from. */
    Layout columnLayout();

    /** The column under a click on the table's header, or null when the click hit none. */
    Object getColumnFromHeaderClick(MouseEvent event);

    JTableHeader getTableHeader();

    TableColumnModel getColumnModel();

    Point getLocationOnScreen();
}
