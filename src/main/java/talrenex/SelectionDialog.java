/*
 * Builds a modal dialog over a reversed copy of the session's trade list and backs its table with
 * TradesModel. The model keeps one check flag per trade in an array sized once at construction, so
 * the list it shows must keep its size while the dialog is open. Only the check column can be
 * edited; the other six columns are formatted from each DataRow whenever they are drawn. OK
 * gathers the checked rows into a queue, disposes the dialog and only then calls the consumer.
 */
package talrenex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import jfix.FixCharUtil;

import trader.common.tag.Tags;

/**
 * Lists the session's recent trades, newest first, each with a check box. OK hands the checked
 * trades, in the order listed, to the consumer given at construction and closes the dialog;
 * Cancel closes it without handing anything on.
 */
public class SelectionDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Consumer<Queue<DataRow>> onSelect;
    private final TradesModel model;

    public SelectionDialog(Window owner, Consumer<Queue<DataRow>> onSelect) {
        super(owner, Tags.SELECT.getText(), ModalityType.APPLICATION_MODAL);
        this.onSelect = onSelect;
        // The trades are read once, here, so the rows stay fixed for the dialog's life.
        this.model = new TradesModel(recentTrades());

        JTable table = new JTable(model);
        // Single selection only limits the highlighted row; any number of rows can still be
        // checked through column 0.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getColumnModel().getColumn(0).setMaxWidth(30);
        table.setFillsViewportHeight(true);

        JButton ok = new JButton(Tags.OK.getText());
        ok.addActionListener(e -> accept());
        JButton cancel = new JButton(Tags.CANCEL.getText());
        cancel.addActionListener(e -> dispose());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        content.add(new JScrollPane(table), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in the dialog presses OK, so it runs accept as a click would.
        getRootPane().setDefaultButton(ok);
        // Closing through the window frame acts as Cancel: the consumer is not called.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The session's trades, newest first. */
    private static List<DataRow> recentTrades() {
        // The copy is reversed, so the session's own list keeps its order.
        List<DataRow> trades = new ArrayList<>(ModeFlags.getInstance().getTrades());
        Collections.reverse(trades);
        return trades;
    }

    /** Hands the checked trades on and closes the dialog. */
    private void accept() {
        // The checked rows are gathered before dispose, and the consumer is called only after the
        // dialog is gone.
        Queue<DataRow> checked = new ArrayDeque<>(model.getChecked());
        dispose();
        // With no consumer, OK only closes the dialog.
        if (onSelect != null) {
            onSelect.accept(checked);
        }
    }

    /** The trades with a check box each: check, time, side, quantity, contract, price, account. */
    private static final class TradesModel extends AbstractTableModel {

        private static final long serialVersionUID = 1L;

        private final List<DataRow> trades;
        /**
         * Indexed like trades: three trades give flags 0 to 2, all false at first.
         */
        private final boolean[] checked;

        TradesModel(List<DataRow> trades) {
            this.trades = trades;
            this.checked = new boolean[trades.size()];
        }

        List<DataRow> getChecked() {
            List<DataRow> rows = new ArrayList<>();
            // Keeps the listed order: with rows 0 and 2 checked the result is trades 0 then 2,
            // newest first.
            for (int i = 0; i < trades.size(); i++) {
                if (checked[i]) {
                    rows.add(trades.get(i));
                }
            }
            return rows;
        }

        @Override
        public int getRowCount() {
            return trades.size();
        }

        @Override
        public int getColumnCount() {
            // Must match the cases below; any index from 6 up falls to the account column.
            return 7;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0: return "";
                case 1: return Tags.TIME.getText();
                case 2: return Tags.ACTION.getText();
                case 3: return Tags.QUANTITY.getText();
                case 4: return Tags.CONTRACT.getText();
                case 5: return Tags.PRICE.getText();
                default: return Tags.ACCOUNT.getText();
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // A Boolean column makes JTable draw and edit a check box in it.
            return column == 0 ? Boolean.class : String.class;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            return column == 0;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Values of any other type, or edits to other columns, are ignored.
            if (column == 0 && value instanceof Boolean) {
                checked[row] = (Boolean) value;
                // Tells the table to redraw the changed check box.
                fireTableCellUpdated(row, column);
            }
        }

        @Override
        public Object getValueAt(int row, int column) {
            DataRow trade = trades.get(row);
            switch (column) {
                case 0:
                    return checked[row];
                case 1:
                    return trade.getTime() == null ? "" : trade.getTime().format();
                case 2:
                    // A side that is neither buy nor sell shows as empty.
                    return FixCharUtil.isBuy(trade.getSide()) ? Tags.BUY.getText()
                            : FixCharUtil.isSell(trade.getSide()) ? Tags.SELL.getText() : "";
                case 3:
                    // The absolute value is shown, so a quantity of -100 is shown as 100,
                    // formatted for the trade.
                    return trade.getQuantity() == null ? "" : DataRow.formatQuantity(Math.abs(trade.getQuantity().doubleValue()), trade);
                case 4:
                    return trade.getContractName();
                case 5:
                    return ExecutionFormatter.formatPrice(trade);
                default:
                    // A trade with no account shows an empty cell.
                    String id = trade.getAccountId();
                    return id == null ? "" : id;
            }
        }
    }
}
