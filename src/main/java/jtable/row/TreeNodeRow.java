package jtable.row;

import java.awt.Component;

import jalrotor.def.AccountSpec;

import jcolumn.Column;
import jcolumn.Layout;

import jtable.basic.IColumn;
import jtable.basic.TransferPosition;
import jtable.jtsrow.BaseRowTableModel;

/**
 * A row that is a node of a tree table: it has a display state, belongs to an account, picks its
 * own column for a layout position and styles its own cells.
 */
public interface TreeNodeRow {

    /** The row's display state, such as whether it is visible and expanded. */
    Object getState();

    AccountSpec getAccount();

    /** The column the row shows at the given position of the layout. */
    Column getColumn(Layout layout, int attributeIndex);

    /** Styles the cell component after the column rendered it. */
    @SuppressWarnings("rawtypes")
    void configureCell(BaseRowTableModel model, IColumn column, Component cell, boolean isSelected,
            boolean isFocusOwner, TransferPosition position);
}
