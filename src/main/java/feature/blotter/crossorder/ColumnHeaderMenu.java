/*
 * Header popup menu for the cross-order table that works out which column a mouse event hit. It
 * first asks the table page's resize strategy, when that strategy can hit-test, and otherwise uses
 * the table's clicked order column.
 */
package feature.blotter.crossorder;

import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;

import jclient.CustomTable;

import jcolumn.Column;

import pelbetec.selection.Context;

import jtable.layout.ColumnHitTester;
import jtable.layout.ColumnResizeStrategy;

import trader.common.data.table.TableHeaderMenu;
import trader.common.data.table.TableMenuModel;

class ColumnHeaderMenu extends TableHeaderMenu {

    final CrossOrderLayoutBase dialog;

    ColumnHeaderMenu( CrossOrderLayoutBase parent, TableMenuModel model, JMenuItem item, Context context, boolean first, boolean second )
    {
      super(model, item, context, first, second);
      dialog = parent;
    }

    @Override
    protected Column getClickedColumn(MouseEvent e) {
        CustomTable table = this.dialog.getTable();
        ColumnResizeStrategy strategy = table.page().getResizeStrategy();
        Column selectedColumn = null;
        // A strategy that is not a ColumnHitTester cannot locate a column, so selectedColumn stays
        // null and the fallback decides.
        if (strategy instanceof ColumnHitTester) {
            selectedColumn = ((ColumnHitTester) strategy).columnAt(e, table);
        }
        // Computed even when the hit test already found a column; in that case its result is not
        // used.
        Column clickedOrderColumn = table.getClickedOrderColumn(e);
        // The layout's own hit test wins; the clicked order column is the fallback
        return selectedColumn != null ? selectedColumn : clickedOrderColumn;
    }
}
