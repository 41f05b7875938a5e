package feature.rss.configure;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import jclient.Contract2;

/**
 * Editable list of the contracts a news feed is filtered on. Contracts added through the
 * MouseHandler are sorted and appended; inserts and deletes pass the current selection to the
 * selection handler.
 */
class ContractListPanel extends JPanel {

    /** Told which contracts are selected after rows are added or removed. */
    interface SelectionHandler {
        void handle(List<Contract2> selection);
    }

    /** The rows of the list, one contract a row, shown by description. */
    static class ContractRows extends AbstractTableModel {
        private final List<Contract2> rows = new ArrayList<>();

        void addRecord(Contract2 contract) {
            if (contract != null) {
                rows.add(contract);
            }
        }

        void removeRecord(int index) {
            if (index >= 0 && index < rows.size()) {
                rows.remove(index);
                fireTableRowsDeleted(index, index);
            }
        }

        Contract2 getRecord(int index) {
            return index >= 0 && index < rows.size() ? rows.get(index) : null;
        }

        List<Contract2> records() {
            return Collections.unmodifiableList(rows);
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public String getColumnName(int column) {
            return trader.common.tag.Tags.SYMBOL.text();
        }

        @Override
        public Object getValueAt(int row, int column) {
            Contract2 contract = rows.get(row);
            return contract.description();
        }
    }

    private final ContractRows model = new ContractRows();
    private final JTable table = new JTable(model);
    private final MouseHandler adder = new MouseHandler(this);
    private SelectionHandler handler;

    ContractListPanel(SelectionHandler handler) {
        super(new BorderLayout());
        this.handler = handler;
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.setFillsViewportHeight(true);
        model.addTableModelListener(new TableChangeHandler(this));
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    void setHandler(SelectionHandler handler) {
        this.handler = handler;
    }

    /** Sorts the contracts and adds them to the list on the event thread. */
    void addContracts(Contract2[] contracts) {
        adder.add(contracts);
    }

    /** Removes the selected rows, last first so the indexes stay valid. */
    void removeSelected() {
        int[] selected = table.getSelectedRows();
        for (int i = selected.length - 1; i >= 0; i--) {
            model.removeRecord(table.convertRowIndexToModel(selected[i]));
        }
    }

    List<Contract2> getContracts() {
        return new ArrayList<>(model.records());
    }

    JTable getTable() {
        return table;
    }

    static ContractRows getModel(ContractListPanel owner) {
        return owner.model;
    }

    static SelectionHandler getHandler(ContractListPanel owner) {
        return owner.handler;
    }

    /** The selected contracts, in table order; all contracts when none is selected. */
    static List<Contract2> getSelection(ContractListPanel owner) {
        int[] selected = owner.table.getSelectedRows();
        if (selected.length == 0) {
            return owner.getContracts();
        }
        List<Contract2> result = new ArrayList<>();
        for (int row : selected) {
            Contract2 contract = owner.model.getRecord(owner.table.convertRowIndexToModel(row));
            if (contract != null) {
                result.add(contract);
            }
        }
        return result;
    }
}
