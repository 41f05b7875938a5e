/*
 * Builds a modeless dialog that lists each account's position in one contract, read from the IB
 * portfolio records, with a total label below the table. The constructor lays out a table over
 * SharesModel and calls reload once. Each reload filters the records, sorts them by account text
 * and replaces the model's rows, which refreshes the whole table. The context type is stored and
 * exposed, but reload does not use it.
 */
package jclient;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import app.portfolio.ExerciseRules;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

/**
 * Shows how many shares of one contract each account holds: one row per account of the held
 * portfolio with a position in the contract, and the total below.
 */
public class AccountSharesWindow extends JDialog {

    private final int conid;
    private final AccountSpec account;
    private final AccountSharesFrame.ContextType contextType;
    private final SharesModel model = new SharesModel();
    private final JLabel total = new JLabel();

    /**
     * @param account only this account's shares; null for every account
     * @param contextType which part of the accounts is shown; null for the whole accounts
     */
    public AccountSharesWindow(Frame owner, int conid, AccountSpec account, String description,
            AccountSharesFrame.ContextType contextType) {
        super(owner, description == null ? "Account Shares" : "Account Shares: " + description, false);
        this.conid = conid;
        this.account = account;
        // A null context becomes WHOLE_U_ACCOUNT, so getContextType never returns null.
        this.contextType = contextType == null ? AccountSharesFrame.ContextType.WHOLE_U_ACCOUNT : contextType;
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        getContentPane().add(total, BorderLayout.SOUTH);
        // Runs before sizing, so the table and total are filled when the dialog first appears.
        reload();
        setSize(360, 260);
        setLocationRelativeTo(owner);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public int getConid() {
        return conid;
    }

    public AccountSharesFrame.ContextType getContextType() {
        return contextType;
    }

    /** Reads the positions of the contract again from the held portfolio. */
    public void reload() {
        List<ExerciseRules> rows = new ArrayList<>();
        double sum = 0;
        for (ExerciseRules record : PortfolioType.IB.portfolio().getRecords()) {
            // Skipping records without a quantity also keeps getValueAt's doubleValue call from
            // failing on them.
            if (record.getConid() != conid || record.getQuantity() == null) {
                continue;
            }
            // With no account given, records of every account are kept.
            if (account != null && !account.equals(record.getAccount())) {
                continue;
            }
            rows.add(record);
            sum += record.getQuantity().doubleValue();
        }
        // String.valueOf turns a null account into "null", so the comparison cannot fail; the
        // order is plain text order, e.g. "U10" sorts before "U2".
        rows.sort((a, b) -> String.valueOf(a.getAccount()).compareTo(String.valueOf(b.getAccount())));
        model.setRows(rows);
        total.setText("Total: " + jalrotor.AccountNames.formatDecimal(sum));
    }

    private static final class SharesModel extends AbstractTableModel {
        private List<ExerciseRules> rows = new ArrayList<>();

        void setRows(List<ExerciseRules> rows) {
            // The list is taken as given, not copied; fireTableDataChanged makes the JTable
            // re-read the row count and every cell.
            this.rows = rows;
            fireTableDataChanged();
        }

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public String getColumnName(int column) {
            return column == 0 ? "Account" : "Position";
        }

        @Override
        public Object getValueAt(int row, int column) {
            ExerciseRules r = rows.get(row);
            return column == 0 ? String.valueOf(r.getAccount()) : jalrotor.AccountNames.formatDecimal(r.getQuantity().doubleValue());
        }
    }
}
