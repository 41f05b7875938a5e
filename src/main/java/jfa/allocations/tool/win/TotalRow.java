/*
 * Summary row of the allocation table. It reuses AllocationToolRow's display code but points its
 * target at the model's overall allocation, reports row type 4 and ignores edits. Its selection
 * and label come from the window model rather than a partition.
 */
package jfa.allocations.tool.win;

import feature.partitions.Model2;

import java.awt.Component;

import jtable.basic.IColumn;
import jtable.basic.TransferPosition;
import jtable.jtsrow.BaseRowTableModel;

import jutils.Quantity;
import jutils.StringUtils;

import trader.common.tag.Tags;

public class TotalRow extends AllocationToolRow {

    @Override
    public int getRowType() {
        return 4;
    }

    @Override
    public boolean isCashEditable() {
        return false;
    }

    public TotalRow(AllocationToolTable2 table, Model2 p) {
        super(table, p);
        // The superclass left target null for the null partition; this points it at the model's
        // allocation.
        target = table.getToolWindow().getModel().getAllocation();
    }

    /**
     * Edits are ignored here, with no confirmation and no model refresh.
     */
    @Override
    public void setValue(int id, Quantity value) {}

    public boolean hasAllocation() {
        return table.getToolWindow().getModel().hasAllocation();
    }

    /** Whether only some of the partitions are selected. */
    public boolean isPartiallySelected() {
        return table.getToolWindow().getSelection().isPartiallySelected();
    }

    /** The total is selected while every partition is. */
    @Override
    public boolean isSelected() {
        return table.getToolWindow().getModel().isAllSelected();
    }

    @Override
    public String getPartitionName() {
        String name = Tags.TOTAL.getText();
        if (table.getToolWindow().getModel().isTotalVisible()) name = Tags.TOTAL_VISIBLE.getText();
        // Example: with the total visible and allocated, the label is TOTAL_VISIBLE's text, a
        // space, and the window's quantity precision.
        if (table.getToolWindow().getModel().isAllocated())
            name = name + " " + StringUtils.toDisplayString(table.getToolWindow().getQuantityPrecision());
        return name;
    }

    @Override
    public void renderCell(BaseRowTableModel tableModel, IColumn column, Component cell, boolean selected, boolean hasFocus, TransferPosition rowView) {
        super.renderCell(tableModel, column, cell, selected, hasFocus, rowView);
        // These are set after the superclass render so they replace its colours.
        cell.setForeground(getColumnModel().getForegroundColor());
        cell.setBackground(getColumnModel().getBackgroundColor());
    }
}
