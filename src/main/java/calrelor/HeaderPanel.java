package calrelor;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;

import twslaunch.jclient.LimitedTextDocument;
import twslaunch.jclient.TransferPosition;
import twslaunch.torviria.ConnectState;

/**
 * The top of the modern gateway login form: the account type label and the FIX / API switch.
 * The switch is locked while a connected launcher chooses the account type.
 */
public class HeaderPanel extends LimitedTextDocument {

    private final GatewayLoginFrame frame;

    public HeaderPanel(TransferPosition panelState) {
        super(panelState);
        this.frame = (GatewayLoginFrame) panelState;
        setLayout(new BorderLayout(0, 4));
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));
        add(frame.getAccountTypeLabel(), BorderLayout.NORTH);
        add(frame.getAccountTypeToggle(), BorderLayout.CENTER);
        refresh();
    }

    /** Brings the switch up to date: its selection and whether it can be changed. */
    public void refresh() {
        boolean secondary = frame.getAccountTypeToggle().getSecondButton().isSelected();
        frame.getAccountTypeToggle().updateSelection(secondary);
        frame.getAccountTypeToggle().setEnabled(!ConnectState.isEnabled());
        revalidate();
        repaint();
    }
}
