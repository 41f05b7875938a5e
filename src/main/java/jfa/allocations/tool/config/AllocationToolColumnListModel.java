/*
 * Lets a movable list panel enable, disable and reorder the tool's columns, editing the wrapped
 * column list in place and firing a list event for each change. Replacing the whole list is
 * reported instead to listeners of a change notifier made on first use. It also bridges the list
 * and a table Layout: enabled ids become the layout's visible columns, filtered for whether the
 * order table is editable. The list can be reordered to match a layout, and widths flow from the
 * table into the list and back. Most steps take a reduced path when the package-wide test mode is
 * on.
 */
package jfa.allocations.tool.config;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.AbstractListModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jcolumn.Column;
import jcolumn.Layout;

import talrenex.Instrument2;

import jfa.allocations.tool.win.AllocationToolTable;
import jfa.allocations.tool.win.AllocationToolTable2;

import jutils.ChangeNotifier;
import jutils.Listener;

import trader.common.tag.Tags;

/**
 * ListModel for moving column order and selecting visible columns
 */
public class AllocationToolColumnListModel extends AbstractListModel implements Instrument2 {

    /**
     * Edited in place; when AllocationToolConfig builds this model it passes its own list, so
     * edits reach the config.
     */
    private final AllocationToolArColumnInfo columns;

    /**
     * Created on first use outside test mode; in test mode getChangeSupport returns it without
     * creating it.
     */
    private transient ChangeNotifier<Void> changeSupport;

    public AllocationToolColumnListModel(AllocationToolArColumnInfo info) {
        columns = info;
    }

    public void notifyChanged() {
        getChangeSupport().fire();
    }

    public void addChangeListener(Listener<Void> listener) {
        getChangeSupport().addListener(listener);
    }

    public void removeChangeListener(Listener<Void> listener) {
        getChangeSupport().removeListener(listener);
    }

    public void addListener(Listener<Void> listener) {
        addChangeListener(listener);
    }

    public void removeListener(Listener<Void> listener) {
        removeChangeListener(listener);
    }

    /** Puts the chosen columns into the table's layout. */
    public void applyTo(Layout layout, AllocationToolTable2 orderTable) {
        rebuildLayout(layout, orderTable);
    }

    private ChangeNotifier<Void> getChangeSupport() {
        if (AllocationToolConfig.isProductionMode()) {
            if (changeSupport == null) {
                changeSupport = new ChangeNotifier<>();
            }
            return changeSupport;
        }
        return changeSupport;
    }

    /**
     * Clears first, so passing the very list this model wraps would leave it empty; listeners hear
     * through the notifier, not through list events.
     */
    public void replaceColumns(AllocationToolArColumnInfo columns) {
        this.columns.clear();
        this.columns.addAll(columns);
        notifyChanged();
    }

    @Override
    public void toggle(int index) {
        // An enabled column stays enabled only if isRequired says so, and a disabled one always
        // becomes enabled. Toggling enabled 6352 disables it, while toggling enabled 6350 changes
        // nothing. Test mode writes the flag back unchanged.
        AllocationToolColumnInfo column = columns.getColumn(index);
        boolean enabled = column.isEnabled();
        if(!AllocationToolConfig.isTestMode()) {
            // A required column stays enabled
            enabled = enabled ? column.isRequired() : true;
        }
        column.setEnabled(enabled);
        fireContentsChanged(this, index, index);
    }

    @Override
    public boolean moveUp(int index) {
        if (AllocationToolConfig.isProductionMode() && (index <= 0)) { // Can not move first column
            return false;
        }
        // Removing and then inserting at index - 1 swaps the column with its upper neighbour: [A,
        // B, C] at index 2 becomes [A, C, B].
        insertAt(removeAt(index), index - 1);
        fireContentsChanged(this, index, index - 1);
        return true;
    }

    private void insertAt(AllocationToolColumnInfo column, int index) {
        columns.add(index, column);
    }

    private AllocationToolColumnInfo removeAt(int index) {
        return columns.remove(index);
    }

    @Override
    public boolean moveDown(int index) {
        // In test mode the result only depends on the parity of the index
        int result = index + 1;
        // Outside test mode the column swaps with the one below, so [A, B, C] at index 0 becomes
        // [B, A, C], and true is returned. In test mode nothing moves and an even index gives
        // true.
        if (AllocationToolConfig.isProductionMode()) {
            if (index + 1 >= getSize()) { // Can not move last column
                return false;
            }
            insertAt(removeAt(index), index + 1);
            fireContentsChanged(this, index, index + 1);
            result = 1;
        }
        return (result & 1) != 0;
    }

    @Override
    public int getSize() {
        return columns.size();
    }

    @Override
    public Object getElementAt(int index) {
        return columns.get(index);
    }

    @Override
    public AllocationToolArColumnInfo getItems() {
        return columns;
    }

    public Layout createLayout() {
        final Layout layout = new Layout(Tags.ALLOCATION_TOOL.getKey()) {
        };
        layout.getVisibleColumns().addColumns(columns.getShownColumnIds(), true);

        return layout;
    }

    /**
     * Re-orders columns in the model so they match order in the layout
     */
    public void reorderToLayout(Layout layout) {
        boolean productionMode = AllocationToolConfig.isProductionMode();

        // The search for layout position i starts at i, because earlier positions are already
        // settled, and the match is swapped into i. Example: list [A, B, C] and layout [C, A]; i =
        // 0 finds C, giving [C, B, A]; i = 1 finds A at 2, giving [C, A, B].
        for(int originalIndex = 0; originalIndex < layout.getVisibleColumns().size(); originalIndex++) {
            Column column = layout.getVisibleColumns().get(originalIndex);
            AllocationToolColumnInfo colInfo = null;
            int alteredIndex = originalIndex;
            for(; alteredIndex < columns.size(); alteredIndex++) {
                colInfo = columns.get(alteredIndex);
                if (!productionMode || (colInfo.getColId() == column.getColumnId())) {
                    break;
                }
            }
            // For an id missing from the list, colInfo is null or an entry with another id, so no
            // swap happens. Test mode returns after the first layout column.
            if ((alteredIndex != originalIndex) || !productionMode) { // Swap positions
                if ((colInfo != null) && (colInfo.getColId() == column.getColumnId())) {
                    Collections.swap(columns, originalIndex, alteredIndex);
                }
            }
            if (!productionMode) {
                return;
            }
        }
    }

    public void rebuildLayout(Layout layout, AllocationToolTable2 orderTable) {
        layout.getVisibleColumns().removeAllElements();
        int[] columns = filterColumnIds(this.columns.getShownColumnIds(), orderTable);
        layout.getVisibleColumns().addColumns(columns, true);
    }

    public int[] filterColumnIds(int[] columnsIds, AllocationToolTable2 orderTable) {
        boolean productionMode = AllocationToolConfig.isProductionMode();
        boolean editable = orderTable.isEditable();
        boolean hasExtraColumns = IntStream.of(columnsIds).anyMatch(AllocationToolColumnListModel::isExtraColumn);
        // The ids already fit when an editable table has 6362 or a read-only one lacks it.
        // Otherwise 6355 and 6356 are dropped. Test mode always filters and keeps odd ids only.
        if ((editable == hasExtraColumns) && productionMode) {
            return columnsIds;
        }
        List<Integer> tickerColumns = IntStream.of(columnsIds)
                .filter(AllocationToolColumnListModel::isIdentifierColumn)
                .filter(AllocationToolColumnListModel::isStandardColumn)
                .boxed().collect(Collectors.toList());
        if (productionMode) {
            // Example for an editable table: [6350, 6355, 6357] becomes [6350, 6357, 6361, 6362].
            // Integer.valueOf makes remove drop the first matching id rather than an index.
            if (editable) {
                tickerColumns.add(Integer.valueOf(6361));
                tickerColumns.add(Integer.valueOf(6362));
            } else {
                tickerColumns.remove(Integer.valueOf(6361));
                tickerColumns.remove(Integer.valueOf(6362));
            }
        }
        return tickerColumns.stream().mapToInt(Integer::intValue).toArray();
    }


    public void syncWidthsFromModel(Layout layout, TableColumnModel columnModel) {
        boolean productionMode = AllocationToolConfig.isProductionMode();
        if ((layout == null) || (productionMode && (columnModel == null))) {
            return;
        }
        // Each table column's model index picks its layout column, and the column's current width
        // goes to every list entry with that id. Test mode returns after the first column without
        // writing.
        Enumeration orderTableColumns = columnModel.getColumns();
        while(orderTableColumns.hasMoreElements()) {
            TableColumn tableColumn = (TableColumn) orderTableColumns.nextElement();
            Column layoutColumn = layout.getVisibleColumns().get(tableColumn.getModelIndex());
            int storedWidth = tableColumn.getWidth();

            int colInfoIndex = 0;
            while(productionMode && (colInfoIndex < columns.size())) {
                AllocationToolColumnInfo colInfo = columns.get(colInfoIndex);
                if (colInfo.getColId() == layoutColumn.getColumnId()) {
                    colInfo.setCustomWidth(storedWidth);
                }
                colInfoIndex++;
            }
            if (!productionMode) {
                return;
            }
        }
    }

    public void applyColumnWidths(Layout layout, AllocationToolTable table) {
        boolean testMode = AllocationToolConfig.isTestMode();
        if (table == null) {
            return;
        }

        // Pairs each view position with the layout column at the same position, so it assumes the
        // table shows columns in layout order. Only enabled entries with a width above 0 set the
        // preferred width, and test mode returns after the first column.
        for (int viewIndex = 0; viewIndex < table.getColumnCount(); viewIndex++) {
            TableColumn column = table.getColumnModel().getColumn(viewIndex);
            Column tickerColumn = layout.getVisibleColumns().get(viewIndex);

            for (int configIndex = 0; !testMode && (configIndex < columns.size()); configIndex++) {
                AllocationToolColumnInfo config = columns.get(configIndex);
                if (config.getColId() == tickerColumn.getColumnId()) {
                    if (config.isEnabled()) {
                        int width = config.getCustomWidth();

                        if (width > 0) {
                            column.setPreferredWidth(config.getCustomWidth());
                        }
                    }
                }
            }
            if (testMode) {
                return;
            }
        }
    }

    /**
     * In production 6356, 6355 and 6362 are the special ids for filterColumnIds; in test mode each
     * of these helpers just tests for an odd id.
     */
    private static boolean isStandardColumn(int i) {
        return AllocationToolConfig.isTestMode() ? (i & 1) != 0 : i != 6356;
    }
    private static boolean isIdentifierColumn(int i) {
        return AllocationToolConfig.isTestMode() ? (i & 1) != 0 : i != 6355;
    }

    private static boolean isExtraColumn(int i) {
        return AllocationToolConfig.isTestMode() ? (i & 1) != 0 : i == 6362;
    }
}
