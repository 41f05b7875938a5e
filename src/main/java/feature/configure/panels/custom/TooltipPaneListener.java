package feature.configure.panels.custom;

import feature.exchangegroup.ExchangeGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.table.AbstractTableModel;

/**
 * The one-column table model of a group picker: one row per exchange group, showing its name.
 * Groups the predicate marks as disabled are listed but cannot be chosen.
 */
public class TooltipPaneListener extends AbstractTableModel {

    private final List<ExchangeGroup> groups;
    private final Predicate<ExchangeGroup> disabled;

    public TooltipPaneListener(List<ExchangeGroup> groups, Predicate<ExchangeGroup> disabled) {
        this.groups = new ArrayList<>(groups);
        this.disabled = disabled;
    }

    /** The group of the row; null for a row out of range, e.g. -1 when nothing is selected. */
    public ExchangeGroup groupAt(int row) {
        return row >= 0 && row < groups.size() ? groups.get(row) : null;
    }

    /** The row of the group; -1 when it is not listed. */
    public int indexOf(ExchangeGroup group) {
        return groups.indexOf(group);
    }

    public boolean isDisabled(ExchangeGroup group) {
        return group == null || disabled.test(group);
    }

    @Override
    public int getRowCount() {
        return groups.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return groups.get(rowIndex).toString();
    }
}
