package feature.activitymonitor.columns;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import jalrotor.AccountUpdate;

import jclient.ClientContext;

import jcolumn.Column;

import trader.cm.BalanceKind;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * The account values behind the account values button of a group column: one row per value the
 * session's balances report, with its name and its text. A click on the button reads the values
 * again and shows them in a window titled after the group.
 */
public class AccountMetricsTableModel extends AbstractTableModel implements ActionListener {

    private static final long serialVersionUID = 1L;

    private static final int NAME_COLUMN = 0;
    private static final int VALUE_COLUMN = 1;

    private final transient AccountValuesSparseGroupColumn group;
    private transient List<AccountUpdate> values = new ArrayList<>();
    private transient JDialog window;

    public AccountMetricsTableModel(AccountValuesSparseGroupColumn group) {
        this.group = group;
    }

    /** Reads the session's account values again and tells the table they changed. */
    public void refresh() {
        List<AccountUpdate> current = new ArrayList<>();
        BalanceKind balances = Column.getContext() == null ? null : Column.getContext().accountData().balances();
        if (balances != null) {
            for (AccountUpdate update : balances.values()) {
                current.add(update);
            }
        }
        values = current;
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return values.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == NAME_COLUMN ? Tags.NAME.getText() : Tags.VALUE.getText();
    }

    @Override
    public Object getValueAt(int row, int column) {
        if (row < 0 || row >= values.size()) {
            return null;
        }
        AccountUpdate update = values.get(row);
        return column == VALUE_COLUMN ? update.getDisplayText() : update.getKey();
    }

    /** The button was clicked: the values are read again and their window is shown. */
    @Override
    public void actionPerformed(ActionEvent e) {
        refresh();
        if (window == null) {
            window = new JDialog(ClientContext.getActiveWindow());
            window.getContentPane().add(new JScrollPane(new JTable(this)), BorderLayout.CENTER);
            window.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        }
        Tag title = group.getGroupTag2();
        window.setTitle(title != null ? title.getText() : Tags.ACCOUNT_VALUES_BUTTON.getText());
        window.pack();
        window.setLocationRelativeTo(window.getOwner());
        window.setVisible(true);
    }
}
