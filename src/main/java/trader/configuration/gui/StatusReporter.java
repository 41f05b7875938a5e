package trader.configuration.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import trader.common.tag.Tag;

/**
 * The header strip of a settings panel or dialog: a title, and under it the status and warning
 * messages the panel reports. Messages are kept in the order they were first reported.
 */
public class StatusReporter extends JPanel {
    private static final Color ERROR_COLOR = new Color(0xB0, 0x00, 0x20);

    private final JLabel titleLabel = new JLabel();
    private final JLabel messageLabel = new JLabel();
    private final Set<String> messages = new LinkedHashSet<>();
    private String error;
    private boolean statusActive = true;

    public StatusReporter(String title) {
        super(new BorderLayout(0, 2));
        setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        titleLabel.setText(title);
        add(titleLabel, BorderLayout.NORTH);
        add(messageLabel, BorderLayout.CENTER);
        refreshMessages();
    }

    public StatusReporter(Tag title) {
        this(title == null ? "" : title.text());
    }

    /** A reporter titled with the tag, for the given dialog or panel. */
    public static StatusReporter create(Tag title, Component owner) {
        StatusReporter reporter = new StatusReporter(title);
        if (owner != null) {
            reporter.setName(owner.getName());
        }
        return reporter;
    }

    /** Fills the component with a vertical gradient from the color to a lighter one. */
    public static void paintBackground(Graphics g, JComponent c, Color color) {
        paintBackground(g, c, color, color == null ? null : color.brighter());
    }

    /** Fills the component with a vertical gradient from the first color to the second. */
    public static void paintBackground(Graphics g, JComponent c, Color top, Color bottom) {
        if (g == null || c == null || top == null) {
            return;
        }
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setPaint(new GradientPaint(0, 0, top, 0, c.getHeight(), bottom == null ? top : bottom));
            g2.fillRect(0, 0, c.getWidth(), c.getHeight());
        } finally {
            g2.dispose();
        }
    }

    public void addMessage(String message) {
        if (message != null && messages.add(message)) {
            refreshMessages();
        }
    }

    public void removeMessage(String message) {
        if (messages.remove(message)) {
            refreshMessages();
        }
    }

    public void report(String message) {
        addMessage(message);
    }

    public void clear(String message) {
        removeMessage(message);
    }

    public void showStatus(String message) {
        addMessage(message);
    }

    public void hideStatus(String message) {
        removeMessage(message);
    }

    /** Reports that the item of the id is missing. */
    public void reportMissing(String id) {
        addMessage(id);
    }

    /** Withdraws the missing report of the item of the id. */
    public void reportFound(String id) {
        removeMessage(id);
    }

    /** Replaces all messages with this one. */
    public void setMessage(String message) {
        messages.clear();
        addMessage(message);
        refreshMessages();
    }

    public void showMessage(String message) {
        setMessage(message);
    }

    public void showError(String text) {
        error = text;
        refreshMessages();
    }

    public void clearError() {
        showError(null);
    }

    /** Removes every message and the error. */
    public void clear() {
        messages.clear();
        error = null;
        refreshMessages();
    }

    public void reset() {
        clear();
    }

    /** With false the messages are kept but not shown. */
    public void setStatusActive(boolean active) {
        statusActive = active;
        refreshMessages();
    }

    private void refreshMessages() {
        StringBuilder sb = new StringBuilder();
        if (statusActive) {
            for (String m : messages) {
                if (sb.length() > 0) {
                    sb.append("<br>");
                }
                sb.append(escape(m));
            }
        }
        if (error != null && !error.isEmpty()) {
            if (sb.length() > 0) {
                sb.append("<br>");
            }
            sb.append("<b>").append(escape(error)).append("</b>");
        }
        messageLabel.setForeground(error != null && !error.isEmpty() ? ERROR_COLOR : getForeground());
        messageLabel.setText(sb.length() == 0 ? "" : "<html>" + sb + "</html>");
        messageLabel.setVisible(sb.length() > 0);
        revalidate();
        repaint();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
