/*
 * Builds a non-modal dialog, owned by the main frame, that lists post-expiry margin groups in a
 * read-only table. The constructor walks the given list, and addRows appends one row per margin
 * group of each response, with the response's name in the row. format turns a margin that was not
 * sent (Double.MAX_VALUE) into a blank cell.
 */
package jalrotor.postexpiry;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jfix.PostExpirationMarginDetailResponse;

import ji18n.Language;

/**
 * Shows the post-expiry margin details of accounts: a row per margin group with its contracts,
 * its initial and current margin and the position changes expiry brings.
 */
public class PostExpiryDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final AccountSpec account;

    /** The details are PostExpirationMarginDetailResponse items; other items are skipped. */
    public PostExpiryDialog(@SuppressWarnings("rawtypes") List details, AccountSpec account) {
        super(ClientContext.getInstance().getMainFrame(), Language.getString("Post_Expiration_Margin_Details"), false);
        this.account = account;
        DefaultTableModel model = new DefaultTableModel(new Object[] {
                "Name", "Contracts", "Initial Margin", "Current Margin", "Position Changes" }, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                // Every cell answers false, so nothing in the table can be edited.
                return false;
            }
        };
        // Items of other types are passed over, and an empty list gives an empty table.
        for (Object item : details) {
            if (item instanceof PostExpirationMarginDetailResponse) {
                addRows(model, (PostExpirationMarginDetailResponse) item);
            }
        }
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Pack sizes the dialog to the table first, so centring on the owner uses the final size.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /** The account the details were asked for. */
    public AccountSpec getAccount() {
        return account;
    }

    private static void addRows(DefaultTableModel model, PostExpirationMarginDetailResponse detail) {
        // A response with two groups adds two rows with the same name. The contract list and the
        // position changes show through their toString, for example "5:-1.0".
        for (MarginGroup group : detail.getMargins()) {
            model.addRow(new Object[] { detail.getName(), group.getConids(),
                    format(group.getInitialMargin()), format(group.getCurrentMargin()), group.getPositionDeltas() });
        }
    }

    private static String format(double margin) {
        // For example, 1234567.891 shows as "1,234,567.89", with separators that follow the
        // default locale.
        return margin == Double.MAX_VALUE ? "" : String.format("%,.2f", margin);
    }
}
