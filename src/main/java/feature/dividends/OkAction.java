package feature.dividends;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.Contract2;

import trader.common.tag.Tags;

/**
 * The details action of a dividend tooltip: shows the dividend schedules loaded for a contract,
 * one per line with the ex-dates, in a small window over the owner.
 */
public class OkAction {

    private final Window owner;

    public OkAction(Window owner) {
        this.owner = owner;
    }

    /**
     * Shows the contract's dividends; with focus the window takes the keyboard focus. A contract
     * without loaded schedules shows the dividend note instead.
     */
    public void perform(final Contract2 contract, final boolean focus) {
        if (Contract2.isNull(contract)) {
            return;
        }
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> perform(contract, focus));
            return;
        }
        String text = describe(contract);
        JDialog dialog = new JDialog(owner, contract.symbol() + " " + Tags.DIVIDENDS_HEADER.getText());
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(new JLabel(text), BorderLayout.CENTER);
        dialog.setContentPane(content);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.setFocusableWindowState(focus);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        if (focus) {
            dialog.toFront();
            dialog.requestFocus();
        }
    }

    /** The html text of the contract's loaded schedules, or the dividend note when none are. */
    static String describe(Contract2 contract) {
        List<DerivedSchedule> schedules = ClientContext.getInstance().getDividendCache().getSchedules(contract.getKey());
        String list = DividendSchedule.formatList(schedules, true, true, true, contract);
        return "<html>" + (list == null ? Tags.DIVIDEND_NOTE.getText() : list) + "</html>";
    }
}
