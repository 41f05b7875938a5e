package jalrotor.base;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The strip above an account page that tells the user the accounts shown are filtered. It is
 * hidden while there is no message.
 */
public class TagFilterPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JLabel messageLabel = new JLabel();
    private final boolean highlighted;

    private TagFilterPanel(boolean highlighted) {
        super(new BorderLayout());
        this.highlighted = highlighted;
        messageLabel.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 5));
        add(messageLabel, BorderLayout.CENTER);
        setVisible(false);
    }

    /** A new panel; a highlighted one shows its message in warning colours. */
    public static TagFilterPanel create(boolean highlighted) {
        return new TagFilterPanel(highlighted);
    }

    /** Shows the message; an empty one clears the panel. */
    public void showMessage(String message) {
        if (message == null || message.isEmpty()) {
            clearMessage();
            return;
        }
        messageLabel.setText(message);
        if (highlighted) {
            messageLabel.setOpaque(true);
            messageLabel.setBackground(Color.YELLOW);
            messageLabel.setForeground(Color.BLACK);
        }
        setVisible(true);
        revalidate();
    }

    /** Removes the message and hides the panel. */
    public void clearMessage() {
        messageLabel.setText("");
        setVisible(false);
        revalidate();
    }

    public String getMessage() {
        return messageLabel.getText();
    }
}
