package veldaren;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import jsecdef.DerivativeCacheEntry;

/**
 * The contract choice of the request-for-quote dialog. A single contract is taken at once;
 * several options are listed in a table by expiry, strike and right, other contracts (e.g.
 * futures) in the dialog's futures combo after its placeholder. Choosing one sets the dialog's
 * contract and enables its inputs.
 */
class ContractTable extends JPanel {
    private static final long serialVersionUID = 1L;

    private static final String EMPTY_CARD = "empty";
    private static final String COMBO_CARD = "combo";
    private static final String TABLE_CARD = "table";

    private final OneStepRfqDialog dialog;
    private final CardLayout cards = new CardLayout();
    private final OptionModel optionModel = new OptionModel();
    private final JTable optionTable = new JTable(optionModel);

    ContractTable(OneStepRfqDialog dialog) {
        this.dialog = dialog;
        setLayout(cards);
        add(new JPanel(), EMPTY_CARD);

        JComboBox futures = OneStepRfqDialog.getFuturesCombo(dialog);
        futures.addActionListener(e -> OneStepRfqDialog.selectFuture(dialog));
        JPanel comboPanel = new JPanel();
        comboPanel.add(futures);
        add(comboPanel, COMBO_CARD);

        optionTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        optionTable.getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                onOptionSelected();
            }
        });
        JScrollPane scroll = new JScrollPane(optionTable);
        scroll.setPreferredSize(new Dimension(300, 120));
        add(scroll, TABLE_CARD);
        cards.show(this, EMPTY_CARD);
    }

    /**
     * Shows the contracts for choosing. Returns the empty index when the only contract was taken
     * at once, the first index when the contracts are listed in the futures combo, the second
     * when they are listed in the option table, and the unset index when there is nothing to
     * show.
     */
    int setContracts(List<DerivativeCacheEntry> contracts) {
        optionModel.setRows(new ArrayList<>());
        JComboBox futures = OneStepRfqDialog.getFuturesCombo(dialog);
        futures.removeAllItems();

        if (contracts == null || contracts.isEmpty()) {
            cards.show(this, EMPTY_CARD);
            return OneStepRfqDialog.getUnsetIndex();
        }
        if (contracts.size() == 1) {
            OneStepRfqDialog.setSelectedContract(dialog, contracts.get(0));
            cards.show(this, EMPTY_CARD);
            return OneStepRfqDialog.getEmptyIndex();
        }
        if (isOptionList(contracts)) {
            optionModel.setRows(new ArrayList<>(contracts));
            cards.show(this, TABLE_CARD);
            return OneStepRfqDialog.getSecondIndex();
        }
        futures.addItem(OneStepRfqDialog.getSelectLabel());
        for (DerivativeCacheEntry entry : contracts) {
            futures.addItem(entry);
        }
        futures.setSelectedIndex(0);
        cards.show(this, COMBO_CARD);
        return OneStepRfqDialog.getFirstIndex();
    }

    /** True when every contract has a right (call or put). */
    private static boolean isOptionList(List<DerivativeCacheEntry> contracts) {
        for (DerivativeCacheEntry entry : contracts) {
            if (entry.getRight() != '0' && entry.getRight() != '1') {
                return false;
            }
        }
        return true;
    }

    private void onOptionSelected() {
        int row = optionTable.getSelectedRow();
        if (row < 0) {
            OneStepRfqDialog.setSelectedContract(dialog, null);
            dialog.disableInputs();
            return;
        }
        OneStepRfqDialog.setSelectedContract(dialog, optionModel.rowAt(optionTable.convertRowIndexToModel(row)));
        dialog.enableInputs();
    }

    /** The options by the dialog's option columns: expiry, strike and right. */
    private static final class OptionModel extends AbstractTableModel {
        private static final long serialVersionUID = 1L;

        private List<DerivativeCacheEntry> rows = new ArrayList<>();

        void setRows(List<DerivativeCacheEntry> rows) {
            this.rows = rows;
            fireTableDataChanged();
        }

        DerivativeCacheEntry rowAt(int row) {
            return rows.get(row);
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return OneStepRfqDialog.getOptionColumns().length;
        }

        @Override
        public String getColumnName(int column) {
            return OneStepRfqDialog.getOptionColumns()[column];
        }

        @Override
        public Object getValueAt(int row, int column) {
            DerivativeCacheEntry entry = rows.get(row);
            switch (column) {
                case 0:
                    return entry.getExpiry();
                case 1:
                    return entry.getStrike();
                default:
                    return entry.getRight() == '1' ? "C" : "P";
            }
        }
    }
}
