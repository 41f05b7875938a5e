/*
 * Starts in-place editing on the table row of a pending, not yet routed order. routeOrder picks
 * the column with id 3220 when a destination combo can be shown, and otherwise the first editable
 * quantity column. It then finds that column's position in the row through the resize strategy.
 * For the combo, the hot list is opened by a simulated click plus two dispatched mouse events; any
 * other column gets the table's editor.
 */
package feature.blotter;

import norrivio.attribs.internal.CancelOrderIfWhatIfAborted;

import java.awt.event.MouseEvent;
import java.util.function.Supplier;
import java.util.stream.IntStream;

import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

import jclient.Order;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.QuantityColumn;

import jfix.FixOrderState;

import jtable.basic.PageColumnModel;
import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;

import veldaren.JTSCellEditor;
import veldaren.JTSCombo;

import jutils.OptionPaneUtils;
import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.thread.DelayedTask;

public class TicketRouteHandler {
    private final JPanel panel;
    private final LayoutTableView columnLayout;
    private final PageColumnModel table;
    private final Supplier<Layout> layoutSupplier;

    public TicketRouteHandler(
            final JPanel panel,
            final LayoutTableView columnLayout,
            final PageColumnModel table,
            final Supplier<Layout> layoutSupplier) {
        this.panel = panel;
        this.columnLayout = columnLayout;
        this.table = table;
        this.layoutSupplier = layoutSupplier;
    }

    public void routeOrder(final Order orderToRoute) {
        final int rowToBeRouted = columnLayout.getRowOf(orderToRoute);
        // An order with no row shows the Tags.RT message and stops; the checks after this one
        // return silently.
        if (rowToBeRouted == -1) {
            OptionPaneUtils.showPlainMessage(panel, Tags.RT);
            return;
        }

        if (Order.isRouted(orderToRoute)) {
            return;
        }

        if (orderToRoute.getState() != FixOrderState.PENDING) {
            return;
        }

        if (orderToRoute.getAttributes().has(CancelOrderIfWhatIfAborted.class)) {
            return;
        }

        final Layout layout = layoutSupplier.get();
        final OrderRow orderRow = columnLayout.getOrderRow(rowToBeRouted);

        final boolean isStopOrder = orderToRoute.getOrderKind().isStop();
        // The combo needs a non-stop order with an editable destination, a defined price and
        // column 3220 in the current layout.
        final boolean showComboList = !isStopOrder
                && orderToRoute.getAttributes().isDestinationEditable()
                && !StringUtils.isUndefined(orderToRoute.getPrice())
                && layout.getColumns().contains(3220);

        final int columnToBeRouted = showComboList ? 3220 : findQuantityColumnIndex(orderRow);

        final ColumnResizeStrategy columnResizeStrategy = columnLayout.getColumnResizeStrategy();
        // Scans positions from 0 to the layout's column count and keeps the first whose column at
        // this row has the wanted id. The result is -1 when no id was chosen or no position
        // matches.
        final int columnIndex = columnToBeRouted == -1
                ? -1
                : IntStream.range(0, columnResizeStrategy.getColumnCount(layout))
                .filter(candidate -> isMatchingColumn(columnResizeStrategy, rowToBeRouted, orderRow, columnToBeRouted, candidate))
                .findFirst()
                .orElse(-1);

        // If the combo was wanted but its column was not found, neither branch runs and nothing is
        // edited.
        if (showComboList && columnIndex >= 0) {
            openComboPopup(rowToBeRouted, columnIndex);
            return;
        }
        if (columnIndex >= 0) {
            table.startEditing(rowToBeRouted, columnIndex);
        }
    }

    /**
     * opens the combo's hot list by a simulated user click
     */
    private void openComboPopup(final int routeRow, final int size) {
        // The editor at this cell must be a JTSCellEditor, or the cast throws; size serves as the
        // column index. The hot list popup is enabled before simulateUserClick receives
        // openHotList as its callback.
        final TableCellEditor editor = table.getCellEditor(routeRow, size);
        final JTSCombo myJTSCombo = ((JTSCellEditor) editor).jtsCombo();
        myJTSCombo.enableHotListPopup(true);
        table.simulateUserClick(routeRow, size, () -> openHotList(myJTSCombo));
    }

    /**
     * Returns the id, not the position, of the first column the layout has and that is editable
     * for this row, checking 3140 before 3130, or -1 if neither qualifies.
     */
    private int findQuantityColumnIndex(final OrderRow orderRow) {
        final int[] quantityColumnTypes = new int[]{3140, 3130};
        final Layout layout = layoutSupplier.get();
        return IntStream.of(quantityColumnTypes)
                .mapToObj(layout::getColumn)
                .filter(column -> matchesColumn(orderRow, column))
                .map(Column::getId)
                .findFirst()
                .orElse(-1);
    }

    private boolean isColumnApplicable(final Column column, final OrderRow orderRow) {
        if (column == null) {
            return false;
        }
        // Quantity columns answer through canEditCell with true as the third argument, and other
        // columns through isEditable. A null column from layout.getColumn never qualifies.
        return column instanceof QuantityColumn
                ? ((QuantityColumn) column).canEditCell(columnLayout, orderRow, true)
                : column.isEditable(columnLayout, orderRow);
    }

    private boolean matchesColumn(final OrderRow orderRow, final Column column) {
        return isColumnApplicable(column, orderRow);
    }

    private static void openHotList(final JTSCombo jtsCombo) {
        // Both events target the combo at (1,1) with a click count of 1. The first is dispatched
        // immediately, and the second only after a delay of 300 through DelayedTask.
        int modifiers = 1024;
        final MouseEvent pressedEvent = new MouseEvent(jtsCombo, 501, System.currentTimeMillis(), modifiers, 1, 1, 1, true);
        modifiers = 16;
        final MouseEvent releasedEvent = new MouseEvent(jtsCombo, 502, System.currentTimeMillis(), modifiers, 1, 1, 1, false);
        jtsCombo.dispatchEvent(pressedEvent);
        DelayedTask.schedule(
                300,
                () -> dispatchMouse(jtsCombo, releasedEvent)
        );
    }

    private static void dispatchMouse(final JTSCombo jtsCombo, final MouseEvent releasedEvent) {
        jtsCombo.dispatchEvent(releasedEvent);
    }

    private boolean isMatchingColumn(ColumnResizeStrategy columnResizeStrategy, int routeRow, OrderRow orderRow, int matchColumn, int candidate) {
        final Column column = columnResizeStrategy.getColumnAt(columnLayout, candidate, routeRow, orderRow);
        if (column == null) {
            return false;
        }
        final int columnId = column.getId();
        return columnId == matchColumn;
    }
}
