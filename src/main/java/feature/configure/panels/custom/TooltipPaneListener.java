package feature.configure.panels.custom;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.table.AbstractTableModel;

import feature.exchangegroup.ExchangeGroup;

/**
 * Table model of an exchange group picker: one row per group, showing its name. Groups can be
 * marked disabled, or found disabled by the test given; they are listed but cannot be chosen.
 */
public class TooltipPaneListener extends AbstractTableModel {

    private final List<ExchangeGroup> groups;
    private final Set<ExchangeGroup> disabled = new HashSet<>();
    private final Predicate<ExchangeGroup> disabledTest;

    public TooltipPaneListener(List<ExchangeGroup> groups) {
        this(groups, null);
    }

    public TooltipPaneListener(List<ExchangeGroup> groups, Predicate<ExchangeGroup> disabledTest) {
        this.groups = groups == null ? new ArrayList<>() : new ArrayList<>(groups);
        this.disabledTest = disabledTest;
    }

    /** The group of the row; null for a row outside the table, such as -1 for no selection. */
    public ExchangeGroup groupAt(int row) {
        return row >= 0 && row < groups.size() ? groups.get(row) : null;
    }

    /** The row of the group; -1 when it is not listed. */
    public int indexOf(ExchangeGroup group) {
        return groups.indexOf(group);
    }

    public boolean isDisabled(ExchangeGroup group) {
        return group == null || disabled.contains(group) || (disabledTest != null && disabledTest.test(group));
    }

    public void setDisabled(ExchangeGroup group, boolean off) {
        if (group == null) {
            return;
        }
        if (off ? disabled.add(group) : disabled.remove(group)) {
            int row = groups.indexOf(group);
            if (row >= 0) {
                fireTableRowsUpdated(row, row);
            }
        }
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
    public Object getValueAt(int row, int column) {
        return groups.get(row).toString();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
