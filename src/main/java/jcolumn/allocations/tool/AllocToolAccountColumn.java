/*
 * Left-aligned account column of the allocation tool, with ids 6350 and 5070 and the account tag
 * as its header. Each cell shows the row's account name inside a checkbox drawn by a lazily
 * created AllocToolAccountColumnRenderer. A click toggles that account's selection, or the whole
 * selection from row type 4, and then refreshes the table. Cells are always black on the account
 * background, and header clicks apply the tool configuration's sort.
 */
package jcolumn.allocations.tool;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.ColumnType;
import jcolumn.TickerColumn;

import jfa.allocations.tool.config.AllocationToolConfig;
import jfa.allocations.tool.win.AllocationRow;
import jfa.allocations.tool.win.AllocationToolTable2;

import jtable.basic.CellContext;
import jtable.basic.TableView;

import jutils.ColorPalette;

import trader.common.tag.Tags;

public class AllocToolAccountColumn extends TickerColumn {
    private transient AllocToolAccountColumnRenderer renderer;

    public AllocToolAccountColumn() {
        super(6350, 5070, ColumnType.ALLOCATION_TOOL);
        setAlignment(SwingConstants.LEFT);
        headerText = Tags.ACCOUNT.text();
    }

    // EVENTS

    @Override
    public void onMouseClick(CellContext context, Object rowObj, MouseEvent event) {
        super.onMouseClick(context, rowObj, event);
        boolean flag = AbstractAllocToolDoubleValueColumn.getFlags() != 0;
        boolean applies = context instanceof AllocationToolTable2;
        if (flag) {
            if (!applies) {
                return;
            }
            applies = rowObj instanceof AllocationRow;
        }
        if (applies) {
            AllocationToolTable2 table = (AllocationToolTable2) context;
            OrderRow row = (OrderRow) rowObj;
            if (flag && row.getRowType() == 4) {
                table.getToolWindow().getSelection().toggleAll();
            } else {
                AllocationRow account = (AllocationRow) row;
                table.getToolWindow().getSelection().toggle(account.getModel());
            }
            table.refresh();
        }
    }

    // VISUAL ASPECT

    @Override
    public void renderCell(OrderRow rowObj, boolean isSelected, Component component) {
        super.renderCell(rowObj, isSelected, component);
        Column.setForegroundColor(component, Color.BLACK);
        Column.setBackgroundColor(component, ColorPalette.ACCOUNT_BACKGROUND);
    }

    // IMPLEMENTATION

    private AllocToolAccountColumnRenderer getRenderer() {
        boolean flag = AbstractAllocToolDoubleValueColumn.getFlags() != 0;
        AllocToolAccountColumnRenderer r = renderer;
        if (flag) {
            if (r == null) {
                renderer = new AllocToolAccountColumnRenderer();
            }
            r = renderer;
        }
        return r;
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return getRenderer();
    }

    /**
     * Updates the shared renderer's checkbox and icons for this row first, then renders the
     * account name from extractValue instead of the passed value.
     */
    @Override
    protected void renderLabel(Component component, boolean isSelected, OrderRow rowObj, Object value) {
        getRenderer().updateCheckbox(rowObj);
        super.renderLabel(component, isSelected, rowObj, extractValue(rowObj));
    }

    /**
     * Null for non-allocation rows while getCheckFlag is zero; otherwise the row's account name.
     */
    @Override
    public Object extractValue(OrderRow rowObj) {
        boolean flag = AbstractAllocToolDoubleValueColumn.getCheckFlag() == 0;
        String value = null;
        if (flag && !(rowObj instanceof AllocationRow)) {
            return value;
        }
        value = ((AllocationRow) rowObj).getAccountName();
        return value;
    }

    @Override
    public void handleMouseEvent(TableView tableView, MouseEvent event) {
        super.handleMouseEvent(tableView, event);
        AllocationToolConfig.applySortToColumn(tableView, this, getColumnId());
    }
}
