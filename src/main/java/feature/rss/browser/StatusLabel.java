package feature.rss.browser;

import feature.rss.BaseOrderSetting;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * One line of status text under a form. A message that reports a problem is shown in the error
 * colour; a blank message keeps the line's height so the form does not jump.
 */
public class StatusLabel extends JLabel implements BaseOrderSetting {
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

    /** Shows a progress step, as "text (index+1/total)", on the event thread. */
    @Override
    public void report(int total, int index, String text) {
        String line = text + " (" + (index + 1) + "/" + total + ")";
        SwingUtilities.invokeLater(() -> {
            setText(line);
            setForeground(UIManager.getColor("Label.foreground"));
        });
    }

    public String getMessage() {
        String text = getText();
        return text == null ? "" : text.trim();
    }
}
