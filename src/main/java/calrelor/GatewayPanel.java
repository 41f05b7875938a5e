package calrelor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

import jutils.StringUtils;

import veldaren.plaf.TitleBorder;

import veldaren.plaf.ThemeConstants;

/**
 * The gateway's log view: the log lines, a status line below them and a button that clears the
 * view. Log lines arrive through accept, on the Swing event thread.
 */
class GatewayPanel extends JPanel implements Consumer<String> {

    /** Keeps at most this many characters of log text; older text is dropped. */
    private static final int MAX_LOG_LENGTH = 500_000;

    private final LogPane logView = LogPane.create(MAX_LOG_LENGTH, "Gateway");
    private final StatusArea status = new StatusArea();
    private final JButton clearButton = new JButton(Language.getText("Clear"));

    GatewayPanel() {
        super(new BorderLayout());
        setBorder(new TitleBorder("Log", ThemeConstants.TITLE_STYLE));
        clearButton.addActionListener(new RefreshAction(this));
        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        buttons.add(clearButton);
        south.add(buttons, BorderLayout.EAST);
        add(logView, BorderLayout.CENTER);
        add(south, BorderLayout.SOUTH);
        onConnectionChanged();
    }

    /** Appends a log line handed over by the log configuration. */
    @Override
    public void accept(String line) {
        appendLog(line);
    }

    /** Appends text to the log view; may be called from any thread. */
    void appendLog(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        StringUtils.runOnEventThread(() -> logView.append(text.endsWith("\n") ? text : text + "\n"));
    }

    /** Shows a message in the status line; may be called from any thread. */
    void showMessage(String message) {
        StringUtils.runOnEventThread(new SendMessageTask(this, message));
    }

    /** Shows the current number of API sessions in the status line. */
    void onConnectionChanged() {
        status.setMessage(Language.getText("API_Sessions") + ": " + GatewayAdapter.getSessionCount());
    }

    /** Brings the status line up to date and redraws the panel. */
    void refresh() {
        onConnectionChanged();
        revalidate();
        repaint();
    }

    static LogPane contentView(GatewayPanel panel) {
        return panel.logView;
    }

    static StatusArea statusArea(GatewayPanel panel) {
        return panel.status;
    }

    /** The one-line status text below the log. */
    static final class StatusArea extends JLabel {
        void setMessage(String message) {
            setText(message == null ? "" : message);
        }
    }
}
