package trader.permticket.interactivebidask;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * A panel showing one centred message, with an optional icon before it.
 */
class MessagePanel extends JPanel {
    private final JLabel label;

    MessagePanel(String message, Icon icon) {
        super(new BorderLayout());
        setOpaque(false);
        label = new JLabel(message, icon, SwingConstants.CENTER);
        add(label, BorderLayout.CENTER);
    }

    public void setMessage(String message) {
        label.setText(message);
    }
}
