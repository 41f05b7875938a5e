package talrenex;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import jtable.basic.HeaderItem;

/**
 * The column list of an execution table settings page: every column of the collection in its
 * order, checked when shown. Switching and moving edit the collection itself, which is the
 * selected element the page applies.
 */
public class ExecColumnsModel implements MovableListModel<ExecTableColumnCollection, HeaderItem> {

    private final ExecTableColumnCollection columns;
    private final Component owner;
    private final List<ListDataListener> listeners = new ArrayList<>();

    /** Edits the columns; the owner, the page showing the list, is repainted after each edit. */
    public ExecColumnsModel(ExecTableColumnCollection columns, Component owner) {
        this.columns = columns;
        this.owner = owner;
    }

    /** An entry of the list: one column of the collection. */
    private static final class ColumnItem implements HeaderItem {
        private final ColumnInfo column;

        ColumnItem(ColumnInfo column) {
            this.column = column;
        }

        @Override
        public String getHeaderText() {
            return column.getName();
        }

        @Override
        public boolean isRequired() {
            return column.isRequired();
        }

        @Override
        public boolean shown() {
            return column.isEnabled();
        }
    }

    @Override
    public int getSize() {
        return columns.getColumnCount();
    }

    @Override
    public HeaderItem getElementAt(int index) {
        return new ColumnItem(columns.getAllColumnAt(index));
    }

    @Override
    public void addListDataListener(ListDataListener l) {
        listeners.add(l);
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        listeners.remove(l);
    }

    /** Shows or hides the column at the index; a required column stays shown. */
    @Override
    public void toggle(int index) {
        if (index < 0 || index >= getSize()) {
            return;
        }
        ColumnInfo column = columns.getAllColumnAt(index);
        if (column.isRequired()) {
            return;
        }
        column.setEnabled(!column.isEnabled());
        fireChanged(index, index);
    }

    @Override
    public boolean moveUp(int index) {
        if (index <= 0 || index >= getSize()) {
            return false;
        }
        columns.moveColumn(index, true, true);
        fireChanged(index - 1, index);
        return true;
    }

    @Override
    public boolean moveDown(int index) {
        if (index < 0 || index >= getSize() - 1) {
            return false;
        }
        columns.moveColumn(index, false, true);
        fireChanged(index, index + 1);
        return true;
    }

    /** The edited collection. */
    @Override
    public ExecTableColumnCollection getSelectedElement() {
        return columns;
    }

    private void fireChanged(int from, int to) {
        ListDataEvent event = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, from, to);
        for (ListDataListener l : new ArrayList<>(listeners)) {
            l.contentsChanged(event);
        }
        if (owner != null) {
            owner.repaint();
        }
    }
}
