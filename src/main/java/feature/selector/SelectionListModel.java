package feature.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractListModel;

import jcolumn.Column;
import jcolumn.Layout;
import jcolumn.quotedetails.QuoteDetailsColumn;

import talrenex.MovableListModel;

import veldaren.table.sparse.SparseTableModel;

/**
 * The fields of a section that a user can show, hide and reorder: one entry per field name, in
 * list order. An entry starts selected when one of its columns is in the layout now.
 */
public class SelectionListModel extends AbstractListModel<SelectionEntry>
        implements MovableListModel<SelectionEntry, SelectionEntry> {

    private final SparseTableModel.SparseTableLayoutStyle style;
    private final Layout layout;
    private final List<SelectionEntry> entries = new ArrayList<>();
    private int selectedIndex = -1;

    public SelectionListModel(SparseTableModel.SparseTableLayoutStyle style, Layout layout) {
        this.style = style;
        this.layout = layout;
    }

    public SparseTableModel.SparseTableLayoutStyle getStyle() {
        return style;
    }

    /** Adds a row for the column, named by its tag. */
    public void addEntry(QuoteDetailsColumn column) {
        int id = ((Column) column).getColumnId();
        entries.add(new SelectionEntry(column.getTag().getText(), id, isInLayout(id)));
        int index = entries.size() - 1;
        fireIntervalAdded(this, index, index);
    }

    /** Adds the column to an existing row; the row becomes selected when the column is in the layout. */
    public void addToEntry(SelectionEntry entry, QuoteDetailsColumn column) {
        int id = ((Column) column).getColumnId();
        entry.addColumnId(id);
        if (isInLayout(id)) {
            entry.setSelected(true);
        }
        int index = entries.indexOf(entry);
        if (index >= 0) {
            fireContentsChanged(this, index, index);
        }
    }

    private boolean isInLayout(int columnId) {
        return layout != null && layout.columns() != null && layout.columns().findById(columnId) != null;
    }

    @Override
    public int getSize() {
        return entries.size();
    }

    @Override
    public SelectionEntry getElementAt(int index) {
        return entries.get(index);
    }

    @Override
    public void toggle(int index) {
        SelectionEntry entry = entries.get(index);
        entry.setSelected(!entry.isSelected());
        selectedIndex = index;
        fireContentsChanged(this, index, index);
    }

    @Override
    public boolean moveUp(int index) {
        if (index <= 0 || index >= entries.size()) {
            return false;
        }
        Collections.swap(entries, index, index - 1);
        selectedIndex = index - 1;
        fireContentsChanged(this, index - 1, index);
        return true;
    }

    @Override
    public boolean moveDown(int index) {
        if (index < 0 || index >= entries.size() - 1) {
            return false;
        }
        Collections.swap(entries, index, index + 1);
        selectedIndex = index + 1;
        fireContentsChanged(this, index, index + 1);
        return true;
    }

    /** Marks the row at the index as the selected element; -1 for none. */
    public void setSelectedIndex(int index) {
        selectedIndex = index >= 0 && index < entries.size() ? index : -1;
    }

    @Override
    public SelectionEntry getSelectedElement() {
        return selectedIndex >= 0 && selectedIndex < entries.size() ? entries.get(selectedIndex) : null;
    }
}
