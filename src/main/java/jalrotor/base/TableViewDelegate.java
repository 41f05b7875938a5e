package jalrotor.base;

import java.awt.Component;

import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * How an account table is shown: the component that holds it, its header, its columns and
 * renderers, and the mapping between view and model columns. A delegate follows the table's
 * model and lays the columns out again when its structure changes.
 */
public interface TableViewDelegate extends TableModelListener {

    /** The component the table is shown in, usually a scroll pane around it. */
    Component getComponent();

    JTableHeader createTableHeader();

    int convertColumnIndexToModel(int viewColumn);

    int convertColumnIndexToView(int modelColumn);

    /** The model column shown at each view position. */
    int[] getColumnLayout();

    /** Creates the columns and sets their widths. */
    default void setupColumns() {
        resetColumnWidths();
    }

    /** Sets the column widths to their defaults. */
    default void resetColumnWidths() {
    }

    /** Puts the cell renderers on the columns. */
    default void setupRenderers() {
        installRenderers();
    }

    default void installRenderers() {
    }

    /** The column model of the table the delegate lays out. */
    TableColumnModel getColumnModel();

    /** Same as getColumnModel. */
    default TableColumnModel columnModel() {
        return getColumnModel();
    }

    /** The number of columns shown. */
    default int getColumnCount() {
        return getModelColumnCount();
    }

    /** The number of columns of the model; by default those of the layout. */
    default int getModelColumnCount() {
        int[] layout = getColumnLayout();
        return layout == null ? 0 : layout.length;
    }

    /** The view of the table to place on a page. */
    default Component getView() {
        return getComponent();
    }

    /** The view placed on the page, whose header offers the column chooser; the table's view by default. */
    default Component columnChooser() {
        return getView();
    }

    /** The view of the table's segment columns; the whole table by default. */
    default Component getSegmentsView() {
        return getComponent();
    }

    /** The table shown beside the main one, e.g. its fixed leading columns; none by default. */
    default AccountPage getRenderedTable() {
        return null;
    }

    /** Makes the table shown beside the main one; a delegate of a single table makes none. */
    default AccountPage createRenderedTable() {
        return null;
    }
}
