package jfa.allocations.tool.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import javax.swing.JTable;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import jcolumn.Column;

/**
 * Keeps the allocation tool tables' column order and widths in the tool's column list, so they
 * come back as the user left them. Tables are registered under their key.
 */
public class AllocationToolTableLayouts {

    private final Supplier<AllocationToolArColumnInfo> columns;
    private final Map<Object, JTable> tables = new ConcurrentHashMap<>();

    public AllocationToolTableLayouts(Supplier<AllocationToolArColumnInfo> columns) {
        this.columns = columns;
    }

    /** Registers the table under the key and gives its columns the widths stored for them. */
    public void register(Object key, JTable table) {
        if (key == null || table == null) {
            return;
        }
        tables.put(key, table);
        AllocationToolArColumnInfo infos = columns.get();
        if (infos == null) {
            return;
        }
        TableColumnModel model = table.getColumnModel();
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            AllocationToolColumnInfo info = infos.findColumnById(columnId(column));
            if (info != null && info.getCustomWidth() > 0) {
                column.setPreferredWidth(info.getCustomWidth());
            }
        }
    }

    /** Stores the order the key's table shows its columns in; columns it does not show keep their place after them. */
    public void storeOrder(Object key) {
        JTable table = key == null ? null : tables.get(key);
        AllocationToolArColumnInfo infos = columns.get();
        if (table == null || infos == null) {
            return;
        }
        TableColumnModel model = table.getColumnModel();
        List<AllocationToolColumnInfo> ordered = new ArrayList<>();
        for (int i = 0; i < model.getColumnCount(); i++) {
            AllocationToolColumnInfo info = infos.findColumnById(columnId(model.getColumn(i)));
            if (info != null && !ordered.contains(info)) {
                ordered.add(info);
            }
        }
        for (AllocationToolColumnInfo info : infos) {
            if (!ordered.contains(info)) {
                ordered.add(info);
            }
        }
        synchronized (infos) {
            infos.clear();
            infos.addAll(ordered);
        }
    }

    /** Stores the widths of the columns as they are shown. */
    public void storeColumns(Object key, TableColumnModel model) {
        AllocationToolArColumnInfo infos = columns.get();
        if (model == null || infos == null) {
            return;
        }
        for (int i = 0; i < model.getColumnCount(); i++) {
            TableColumn column = model.getColumn(i);
            AllocationToolColumnInfo info = infos.findColumnById(columnId(column));
            if (info != null) {
                info.setCustomWidth(column.getWidth());
            }
        }
    }

    /** The tool's column id of a table column: its layout column's id, or an id it is identified by. */
    private static int columnId(TableColumn column) {
        Object id = column.getIdentifier();
        if (id instanceof Column) {
            return ((Column) id).getColumnId();
        }
        if (id instanceof Integer) {
            return (Integer) id;
        }
        return -1;
    }
}
