package feature.rss.browser;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.UIManager;

/**
 * One line of status text under a form. A message that reports a problem is shown in the error
 * colour; a blank message keeps the line's height so the form does not jump.
 */
public class StatusLabel extends JLabel {
    private static final long serialVersionUID = 1L;
    private static final Color ERROR_COLOR = new Color(200, 0, 0);

    public StatusLabel() {
        super(" ");
    }

    /** Shows the message; null or empty shows a blank line. */
    public void setMessage(String message) {
        boolean blank = message == null || message.trim().isEmpty();
        setText(blank ? " " : message);
        setForeground(blank ? UIManager.getColor("Label.foreground") : ERROR_COLOR);
    }

    public String getMessage() {
        String text = getText();
        return text == null ? "" : text.trim();
    }
}
