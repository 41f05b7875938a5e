package feature.history;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Start and Stop buttons of the history query window; only the one that applies is enabled.
 */
class HistoryQueryToolbar extends JPanel {

    private final HistoryQueryFrame frame;
    private final JButton startButton = new JButton("Start");
    private final JButton stopButton = new JButton("Stop");

    HistoryQueryToolbar(HistoryQueryFrame frame) {
        super(new FlowLayout(FlowLayout.RIGHT));
        this.frame = frame;
        startButton.addActionListener(e -> frame.getQueryClient().start());
        // A stop by the user cancels the running query at the server too.
        stopButton.addActionListener(e -> frame.getQueryClient().abort(true, true));
        add(startButton);
        add(stopButton);
        refresh();
    }

    /** Enables Start while no query runs and Stop while one does. */
    void refresh() {
        boolean running = frame.isRunning();
        startButton.setEnabled(!running);
        stopButton.setEnabled(running);
    }
}
