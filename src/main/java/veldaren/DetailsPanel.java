package veldaren;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.Contract2;
import jclient.ContractDetailsHost;

import jutils.StringUtils;

/**
 * Shows the details of one contract at a time (its name and long description) for a window that
 * hosts contract details.
 */
@SuppressWarnings("serial")
public class DetailsPanel extends JPanel {

    private final ContractDetailsHost host;
    private final JLabel title = new JLabel();
    private final JLabel description = new JLabel();
    private Contract2 contract;

    public DetailsPanel(ContractDetailsHost host) {
        super(new BorderLayout(0, 4));
        this.host = host;
        setBorder(BorderFactory.createEmptyBorder(6, 8, 6, 8));
        title.setFont(title.getFont().deriveFont(java.awt.Font.BOLD));
        add(title, BorderLayout.NORTH);
        add(description, BorderLayout.CENTER);
    }

    /** The window the details are shown for. */
    public ContractDetailsHost getHost() {
        return host;
    }

    /** The contract shown; null before one was shown. */
    public Contract2 getContract() {
        return contract;
    }

    /** Shows the contract's details and runs done once they are laid out; a null done is skipped. */
    public void showContract(Contract2 contract, Runnable done) {
        this.contract = contract;
        if (Contract2.isNull(contract)) {
            title.setText("");
            description.setText("");
        } else {
            title.setText(contract.getDisplayName());
            String text = contract.getLongDescription();
            description.setText(StringUtils.isEmpty(text) ? contract.getDescription() : text);
        }
        revalidate();
        repaint();
        if (done != null) {
            SwingUtilities.invokeLater(done);
        }
    }
}
