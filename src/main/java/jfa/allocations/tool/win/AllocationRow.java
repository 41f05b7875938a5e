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

    /** Whether the row's partition takes part in the allocation. */
    boolean isSelected();

    /** The partition the row stands for, which made the row. */
    Model2 getModel();

    /** The name of the row's account or model; the same as getPartitionName. */
    default String getAccountName() {
        return getPartitionName();
    }

    /** Whether the row's values are fixed by the tool (e.g. while taxes are taken into account). */
    boolean isLocked();

    /** Whether the row's values cannot be edited at all. */
    boolean isReadOnly();

    /** Whether the user fixed the partition at nothing; as isExcludedFromAllocation. */
    default boolean isExcludedFlag() {
        return isExcludedFromAllocation();
    }

    /** The kind of row (account, model, total...), as the table numbers them. */
    int getRowType();

    /** Whether the row takes part in filtering and export. */
    boolean isFilterable();

    boolean isColumnHidden(int id);

    boolean isCashEditableFor();

    /** The row's cells as text, separated by the delimiter. */
    String rowText(String delim);

    /** The order the table allocates. */
    jclient.Order getAllocationTool();

    /** The order the row's values are for; cash-quantity orders show cash columns locked. */
    default jclient.Order getOrderInfo() {
        return getAllocationTool();
    }

    /** The order the row's values are for; as getOrderInfo. */
    default jclient.Order getOrderData() {
        return getOrderInfo();
    }

    /** The contract the order trades; null without an order. */
    default jclient.Contract2 getInstrument() {
        jclient.Order order = getOrderInfo();
        return order == null ? null : order.getContract();
    }

    /** What the tool plans for the row's partition. */
    jfa.allocations.tool.AllocationTarget getAllocationTarget();

    /** Whether the user entered the column's value: quantity (6357) or cash (6358). */
    default boolean isValueModified(int id) {
        jfa.allocations.tool.AllocationTarget target = getAllocationTarget();
        if (target == null || !target.isDirty()) {
            return false;
        }
        if (id == 6357) {
            return target.getSyncType() == jfa.allocations.tool.AllocationToolTarget.SyncType.SYNC_CASHQTY_WITH_QTY;
        }
        return id == 6358 && target.getSyncType() == jfa.allocations.tool.AllocationToolTarget.SyncType.SYNC_QTY_WITH_CASHQTY;
    }

    /** Whether a maximum or a limit bounds what the partition can get. */
    default boolean hasRestriction() {
        jfa.allocations.tool.AllocationTarget target = getAllocationTarget();
        return target != null && (target.getMax() != Double.MAX_VALUE || target.getLimit() != Double.MAX_VALUE);
    }

    /** Restricted rows show their bound beside the values. */
    default boolean hasExtraInfo() {
        return hasRestriction();
    }

    /** The bound of a restricted row, in brackets; empty when there is none. */
    default String getExtraInfo(int id) {
        jfa.allocations.tool.AllocationTarget target = getAllocationTarget();
        if (target == null) {
            return "";
        }
        String bound = target.getMax() != Double.MAX_VALUE ? target.getText(6360) : target.getText(6362);
        return bound.isEmpty() ? "" : "(" + bound + ")";
    }

    /** Whether the user fixed the partition at nothing, so the order leaves it out. */
    default boolean isExcludedFromAllocation() {
        jfa.allocations.tool.AllocationTarget target = getAllocationTarget();
        return target != null && target.isFixed()
                && (!Quantity.isValid(target.getValue()) || Quantity.isZero(target.getValue()));
    }
}
