/*
 * Edits one table cell through a row of per-column sub-editors shown side by side in one panel.
 * getCellEditor must run first: it rebuilds the column-to-editor map and hooks one shared stop
 * listener onto each sub-editor. getTableCellEditorComponent then fills the panel with their
 * components, getCellEditorValue snapshots their values into a PromoAction, and setValue writes
 * that snapshot back column by column. The map and panel are reused across edits, so each call
 * replaces their contents.
 */
package feature.performance.portfolio.trades;

import java.awt.Component;
import java.awt.Font;
import java.awt.LayoutManager;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import jcolumn.Column;

import jtable.basic.CellContext;

import mivalia.ForQA;

public class CompositeCellEditor extends AbstractCellEditor implements TableCellEditor, ForQA {
    private final Column[] m_columns;
    /**
     * LinkedHashMap keeps the editors in m_columns order; the keys are the Column objects, and the
     * map is rebuilt on each getCellEditor call.
     */
    private final Map<Column, TableCellEditor> m_editors;
    private final EditorPanel m_editor;
    private final StopCellEditorListener m_stopCellEditorListener;

    public CompositeCellEditor(final LayoutManager layout, final Column... columns) {
        this.m_editors = new LinkedHashMap<>();
        this.m_stopCellEditorListener = new StopCellEditorListener(this, null);
        this.m_columns = columns;
        this.m_editor = new EditorPanel(layout, null);
    }

    public TableCellEditor getCellEditor(final CellContext context, final Object value) {
        // Editors from the previous call lose the shared listener before the map is cleared, so
        // dropped editors no longer reach it.
        final Iterator<TableCellEditor> iterator = this.m_editors.values().iterator();
        while (iterator.hasNext()) {
            final TableCellEditor editor = iterator.next();
            editor.removeCellEditorListener(this.m_stopCellEditorListener);
        }
        this.m_editors.clear();
        for (final Column key : this.m_columns) {
            final TableCellEditor cellEditor = key.getCellEditorFor(context, value);
            cellEditor.addCellEditorListener(this.m_stopCellEditorListener);
            this.m_editors.put(key, cellEditor);
        }
        return this;
    }

    /**
     * True only when every column agrees; the loop stops at the first column that refuses, and the
     * result is true when there are no columns.
     */
    public boolean isCellEditable(final CellContext<?> context, final Object value) {
        boolean cellEditable = true;
        for (final Column column : this.m_columns) {
            if (!(cellEditable = column.isCellEditable(context, value))) {
                break;
            }
        }
        return cellEditable;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected, final int rowIndex, final int columnIndex) {
        final Font font = table.getFont();
        // Clearing first keeps components from earlier edits out of the panel; each column's
        // editor must already be in m_editors from getCellEditor.
        this.m_editor.removeAll();
        final Column[] columns;
        for (int length = (columns = this.m_columns).length, i = 0; i < length; ++i) {
            final Column key = columns[i];
            final Component tableCellEditorComponent = this.m_editors.get(key).getTableCellEditorComponent(table, value, isSelected, rowIndex, columnIndex);
            // Every sub-component gets the table's font, so the composite matches the table text.
            tableCellEditorComponent.setFont(font);
            this.m_editor.add(tableCellEditorComponent);
        }
        this.m_editor.setFont(font);
        return this.m_editor;
    }

    public void prepareCellEditor(final CellContext context, final Object value, final Component editor, final boolean isSelected) {
        for (final Column column : this.m_columns) {
            column.prepareCellEditor(context, value, editor, isSelected);
        }
    }

    /**
     * Only a PromoAction value is applied; any other value is ignored. Its map is keyed by editor
     * instance, so a snapshot matches only if getCellEditor has not rebuilt the editors since it
     * was taken.
     */
    public void setValue(final CellContext context, final Object row, final Object value) {
        if (value instanceof PromoAction) {
            final PromoAction action = (PromoAction) value;
            final Column[] columns;
            for (int length = (columns = this.m_columns).length, i = 0; i < length; ++i) {
                final Column column = columns[i];
                final TableCellEditor cellEditor = this.m_editors.get(column);
                if (cellEditor == null) {
                    continue;
                }
                final Object editorValue = PromoAction.getValues(action).get(cellEditor);
                // Null means this editor reported no value, so the column keeps its current value.
                if (editorValue == null) {
                    continue;
                }
                column.setValue(context, row, editorValue);
            }
        }
    }

    @Override
    public Object getCellEditorValue() {
        // Keyed by editor rather than by column; setValue maps back to columns through m_editors.
        final Map<TableCellEditor, Object> map = new HashMap<>();
        for (final TableCellEditor tableCellEditor : this.m_editors.values()) {
            map.put(tableCellEditor, tableCellEditor.getCellEditorValue());
        }
        return new PromoAction(map);
    }
}
