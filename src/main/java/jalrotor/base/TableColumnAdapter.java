/*
 * Adapts an AccountPage to the TableViewDelegate interface, carrying out view tasks such as
 * wrapping the table in a scroll pane, building its header, setting column widths and installing
 * cell renderers. Expandable columns, as reported by the page's ExpandableModel, get an
 * AccountCellRenderer and the rest get the page's plain renderer. A structure change reported to
 * tableChanged reapplies the fixed default column layout. Index conversion between view and model
 * columns goes through the page's column model.
 */
package jalrotor.base;

import java.awt.Component;

import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sun.swing.SwingUtilities2;

import jtable.expandable.ExpandableModel;
import trader.common.ComponentUtils;

public class TableColumnAdapter implements TableViewDelegate {

    private final AccountPage table;

    public TableColumnModel getColumnModel() {
        return table.getColumnModel();
    }

    private ExpandableModel getExpandableHeader() {
        return table.getExpandableModel();
    }

    public TableColumnAdapter(AccountPage table) {
        this.table = table;
    }

    @Override
    public Component getComponent() {
        return ComponentUtils.createScrollPane(table);
    }

    @Override
    public JTableHeader createTableHeader() {
        return new ColumnHeader(this, table.getColumnModel());
    }

    @Override
    public void resetColumnWidths() {
        // Columns are always rebuilt first; default widths are applied only when the page defines
        // them, or always in bypass mode.
        table.initColumns();

        if (!AccountPage.bypassMode())
            if (table.defaultColumnWidths() == null)
                return;

        table.applyDefaultColumnWidths();
    }

    @Override
    public void installRenderers() {
        boolean bypass = AccountPage.bypassMode();
        // In bypass mode only column 0 is handled, and it gets the plain renderer.
        for (int i = 0; i < table.getColumnCount(); ++i) {
            if (!bypass && getExpandableHeader().isExpandable(i)) {
                TableColumn column = getColumnModel().getColumn(i);

                column.setCellRenderer(new AccountCellRenderer(table));
            } else
                getColumnModel().getColumn(i).setCellRenderer(table.getPlainRenderer());

            if (bypass)
                break;
        }
    }

    @Override
    public void tableChanged(TableModelEvent tableEvent) {
        // A null event is ignored in normal mode.
        if (AccountPage.normalMode())
            if (tableEvent == null)
                return;

        // a first row of -1 signals a structure change
        if (tableEvent.getFirstRow() == -1) {
            // The layout is always AccountPage.DEFAULT_LAYOUT, not one chosen per event.
            table.applyColumnLayout(getColumnLayout());
        }
    }

    @Override
    public int convertColumnIndexToModel(int viewColumn) {
        return SwingUtilities2.convertColumnIndexToModel(getColumnModel(), viewColumn);
    }

    @Override
    public int convertColumnIndexToView(int modelColumn) {
        return SwingUtilities2.convertColumnIndexToView(getColumnModel(), modelColumn);
    }

    @Override
    public int[] getColumnLayout() {
        return AccountPage.DEFAULT_LAYOUT;
    }

    /**
     * Counts columns in the expandable model, which may differ from the visible column count of
     * the table.
     */
    @Override
    public int getModelColumnCount() {
        return getExpandableHeader().getColumnCount();
    }

    /**
     * Gives other classes in the package access to the private expandable-model lookup.
     */
    static ExpandableModel expandableHeaderOf(TableColumnAdapter adapter) {
        return adapter.getExpandableHeader();
    }
}
