package scanner;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The running indicator of a scanner tab, shown while a scan is sent and not yet answered.
 */
public class ProgressPanel extends JPanel {

    private final JProgressBar bar = new JProgressBar();

    public ProgressPanel() {
        super(new BorderLayout());
        add(bar, BorderLayout.CENTER);
        reset();
    }

    /** A scan went out: the indicator runs. */
    public void start() {
        bar.setIndeterminate(true);
        setVisible(true);
    }

    /** Stops and hides the indicator. */
    public void reset() {
        bar.setIndeterminate(false);
        setVisible(false);
    }

    public boolean isRunning() {
        return bar.isIndeterminate();
    }
}
