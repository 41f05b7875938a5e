/*
 * Shows an allocation tool's partitions as rows under a total row and keeps them in step with the
 * tool window. The constructor makes the table the window's panel and subscribes to column-config
 * and account-settings changes, and destroy unsubscribes. Column changes reapply the stored config
 * and update column filters; account changes update the model first. Snapshots rebuild every row
 * through StringUtils.invokeLater. The table also sorts by the configured column and exports rows
 * as delimited text.
 */
package jfa.allocations.tool.win;

import feature.partitions.Model2;

import java.util.ArrayList;
import java.util.List;

import jclient.Instrument2;
import jclient.Order;
import jclient.TableRow;
import jclient.BlotterComponent;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.allocations.tool.AbstractAllocToolDoubleValueColumn;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortRequest;
import jcolumn.sort.SortSupport;

import jfa.allocations.tool.AllocationToolSupport;

import belvalio.event.SettingsListener;

import jtable.basic.ColumnResizeSource;
import jtable.layout.ColumnResizeStrategy;

import jutils.Listener;
import jutils.StringUtils;

public class AllocationToolTable2 extends BlotterComponent {

    private final AllocationToolPanel panel;
    /**
     * Both listeners are added in the constructor and removed in destroy, so the table stays
     * registered until destroy runs.
     */
    private final Listener<Void> columnConfigListener = new ColumnConfigListener(this);
    private final SettingsListener accountSettingsListener = new AccountSettingsListener(this);

    public AllocationToolWindow2 getToolWindow() {
        return panel.getContext();
    }

    @Override
    public boolean isRowSelectable() {
        return true;
    }

    @Override
    public boolean isSortable() {
        return false;
    }

    public boolean isEditable() {
        return panel.isEditable();
    }

    public Order getTool() {
        return getToolWindow().getOrder();
    }

    public Instrument2 getToolSettings() {
        return getTool().getInstrument();
    }

    public AllocationToolTable2(AllocationToolPanel panel, Layout layout) {
        super(layout, ColumnResizeStrategy.DEFAULT, true);
        this.panel = panel;
        // getToolWindow() reads panel, so the field must be assigned before this call.
        getToolWindow().setPanel(this);
        getToolWindow().getConfig().getColumnConfig().addListener(columnConfigListener);
        AllocationToolWindow2.getClientContext().getAccountSettings().addListener(accountSettingsListener);
    }

    public void onColumnConfigUpdate() {
        // The window's stored column config is applied to the table's own config before it is
        // flushed, so the filter update and structure event see the new columns.
        getToolWindow().getConfig().getColumnConfig().applyTo(getColumnConfig(), this);
        getColumnConfig().flush();
        rebuildRowsIfNeeded();
        fireTableStructureChanged();
    }

    public void onAccountSettingsChanged() {
        // The model reacts first, so the filter update and panel redraw read the new settings.
        getToolWindow().getModel().onAccountSettingsChanged();
        rebuildRowsIfNeeded();
        panel.flushUi();
    }

    private void rebuildToolRows() {
        // Every row is discarded and recreated, so each new AllocationToolRow looks up its target
        // again from the current model.
        clearRows();
        AllocationToolSupport model = getToolWindow().getModel();
        // the total row always comes first
        addRow((Object) new TotalRow(this, null), 0);
        for (Model2 m : model.getPartitions()) {
            addRow((Object) new AllocationToolRow(this, m), -1);
        }
        fireTableDataChanged();
        panel.onTaxHrvSelectionUpdated();
        panel.revalidate();
        panel.repaint();
    }

    @Override
    public boolean acceptsEditor(Class<? extends TableRow> rowClazz) {
        return false;
    }

    /** Cuts the table off its model: the rows go and no snapshot reloads them any more. */
    public void detach() {
        clearRows();
        fireTableDataChanged();
    }

    public void onSnapshot() {
        StringUtils.invokeLater(this::reloadRows);
    }

    public void updateSelection(List<Model2> selection) {
        // A null or empty list changes nothing and skips the panel update; rows outside the list
        // are left as they are, and the total row is selected with any non-empty selection.
        if (selection != null && !selection.isEmpty()) {
            for (TableRow row : getRows()) {
                if (row instanceof AllocationRow) {
                    boolean selected = selection.contains(((AllocationRow) row).getPartition());
                    if (selected) {
                        row.select();
                    } else if (row.getRowType() == 4) {
                        row.select();
                    }
                }
            }
            panel.onTableModelUpdate();
        }
    }

    /**
     * Header texts come in column-config order, with delim only between entries.
     */
    private String buildHeaderLine(String delim) {
        StringBuilder buffer = new StringBuilder();
        boolean first = false;
        for (Column c : getColumnConfig().getColumns()) {
            if (first) {
                buffer.append(delim);
            } else {
                first = true;
            }
            buffer.append(c.getHeaderText());
        }
        return buffer.toString();
    }

    public String copyRowsAsText(String delim) {
        List<String> rows = new ArrayList<String>();
        rows.add(buildHeaderLine(delim));
        for (int i = 0; i < getRowCount(); i++) {
            TableRow rowAt = getRow(i);
            if (rowAt instanceof AllocationRow) {
                AllocationRow r = (AllocationRow) rowAt;
                // Only rows with a fixed target and the total row are copied; every line, the last
                // included, ends with the line.separator system property.
                if (r.isFilterable() || r.getRowType() == 4) rows.add(r.rowText(delim));
            }
        }
        StringBuilder buffer = new StringBuilder();
        for (String row : rows) buffer.append(row).append(System.getProperty("line.separator"));
        return buffer.toString();
    }

    @Override
    public void destroy() {
        super.destroy();
        getToolWindow().getConfig().getColumnConfig().removeListener(columnConfigListener);
        AllocationToolWindow2.getClientContext().getAccountSettings().removeListener(accountSettingsListener);
    }

    /**
     * Sorts the table by the configured column, with toggle off so the stored direction is applied
     * as is. Example: a stored id 0 sorts by 6350, descending.
     */
    public void resizeColumns() {
        int id = getToolWindow().getConfig().getSortedByColId();
        boolean asc = !getToolWindow().getConfig().isDescendingSort();
        // no stored sort column: fall back to the name column, descending
        if (id == 0) {
            id = 6350;
            asc = false;
        }
        for (int i = 0; i < getColumnConfig().getColumns().size(); i++) {
            Column c = getColumnConfig().getColumns().get(i);
            if (c.getColumnId() == id) {
                // The matching column is cast to ComparatorFactory, so the configured sort column
                // has to implement it.
                SortSupport.sortColumn(new SortRequest((ComparatorFactory) c, getTable(), true).setToggle(false).setAscending(asc));
            }
        }
    }

    /** The key the table's column order and widths are kept under: its layout's name. */
    public String getTableKey() {
        return getConfigKey();
    }

    /** Sorts the rows by the configured sort column again. */
    public void sortByTargetColumn() {
        resizeColumns();
    }

    /**
     * Pushes the model's percent, value and limit filter flags into each double-value column, and
     * runs one resize pass only if some column reports changed limits.
     */
    public void rebuildRowsIfNeeded() {
        boolean resizePercentColumns = false;
        for (Column column : getColumnConfig().getColumns()) {
            if (column instanceof AbstractAllocToolDoubleValueColumn) {
                boolean percentFilter = getToolWindow().getModel().hasPercentFilter(column.getColumnId());
                boolean valueFilter = getToolWindow().getModel().hasValueFilter(column.getColumnId());
                AbstractAllocToolDoubleValueColumn doubleColumn = (AbstractAllocToolDoubleValueColumn) column;
                boolean limitFilter = getToolWindow().getModel().hasLimitFilter(column.getColumnId());
                boolean changedLimits = doubleColumn.updateFilter(percentFilter, valueFilter, limitFilter);
                if (changedLimits) resizePercentColumns = true;
            }
        }
        if (resizePercentColumns) getTable().onColumnResized(ColumnResizeSource.APP);
    }

    private void reloadRows() {
        rebuildToolRows();
    }
}
