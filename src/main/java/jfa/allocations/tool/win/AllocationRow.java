package jfa.allocations.tool.win;

import feature.font.FontType;
import feature.partitions.Model2;

import jclient.Instrument2;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.allocations.tool.AbstractAllocToolDoubleValueColumn$ValueType;

import jutils.Quantity;

/**
 * A row of the allocation tool table: one partition (account or model) with the values the
 * tool's columns show and edit, by column id.
 */
public interface AllocationRow {

    /** The partition the row stands for. */
    Model2 getPartition();

    String getPartitionName();

    /** The portfolio the partition's values come from. */
    Instrument2 getPortfolio();

    FontType getFont();

    /** The font the row's cells are drawn with. */
    default FontType getFontType() {
        return getFont();
    }

    Column getColumn(Layout layout, int id);

    /** The column's value as shown, in the kind the value type asks for. */
    String getDisplayValue(int id, AbstractAllocToolDoubleValueColumn$ValueType valueType);

    default String getValue(int id, AbstractAllocToolDoubleValueColumn$ValueType valueType) {
        return getDisplayValue(id, valueType);
    }

    double getNumericValue(int id);

    String getCellText(int id);

    /** Sets the column's value from an edit. */
    void setValue(int id, Quantity value);

    boolean isValueEditable(int id);

    /** Whether the column's value is fixed for this row: it cannot be edited. */
    default boolean isValueLocked(int id) {
        return !isValueEditable(id);
    }

    /** The kind of row (account, model, total...), as the table numbers them. */
    int getRowType();

    /** Whether the row takes part in filtering and export. */
    boolean isFilterable();

    boolean isColumnHidden(int id);

    boolean isCashEditableFor();

    /** The row's cells as text, separated by the delimiter. */
    String rowText(String delim);
}
