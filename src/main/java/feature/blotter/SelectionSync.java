package feature.blotter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps one selection across the tables of a blotter window: selecting rows in one table clears
 * the selection of the tables bound to it, so actions see the rows of one table only.
 */
public class SelectionSync implements ListSelectionListener {
    private final JTable table;
    private final List<SelectionSync> partners = new CopyOnWriteArrayList<>();
    private boolean clearing;

    public SelectionSync(JTable table) {
        this.table = table;
        if (table != null) {
            table.getSelectionModel().addListSelectionListener(this);
        }
    }

    /** Selects the row of the order in the table and scrolls to it; nothing when no row holds it. */
    public void select(jclient.Order order) {
        if (table == null || order == null || !(table.getModel() instanceof BlotterModel2)) {
            return;
        }
        BlotterModel2 model = (BlotterModel2) table.getModel();
        for (int row = 0; row < model.getRowCount(); row++) {
            jclient.OrderRow value = model.getRowObject(row);
            if (value != null && value.getOrder() == order) {
                int viewRow = table.convertRowIndexToView(row);
                if (viewRow >= 0) {
                    table.getSelectionModel().setSelectionInterval(viewRow, viewRow);
                    table.scrollRectToVisible(table.getCellRect(viewRow, 0, true));
                }
                return;
            }
        }
    }

    /** Binds the two tables both ways. */
    public void bind(SelectionSync other) {
        if (other == null || other == this || partners.contains(other)) {
            return;
        }
        partners.add(other);
        other.bind(this);
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() || clearing || table.getSelectedRowCount() == 0) {
            return;
        }
        for (SelectionSync partner : partners) {
            partner.clear();
        }
    }

    private void clear() {
        if (table == null || table.getSelectedRowCount() == 0) {
            return;
        }
        clearing = true;
        try {
            table.clearSelection();
        } finally {
            clearing = false;
        }
    }

    public void dispose() {
        if (table != null) {
            table.getSelectionModel().removeListSelectionListener(this);
        }
        for (SelectionSync partner : partners) {
            partner.partners.remove(this);
        }
        partners.clear();
    }
}
