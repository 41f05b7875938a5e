package feature.optionhedger.write;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** The bar that shows the writer is loading its options: moving while started, hidden when stopped. */
class LoadingIndicator extends JProgressBar {

    LoadingIndicator() {
        setIndeterminate(true);
        setVisible(false);
    }

    /** Shows the bar moving. */
    void start() {
        SwingUtilities.invokeLater(() -> setVisible(true));
    }

    /** Hides the bar. */
    void stop() {
        SwingUtilities.invokeLater(() -> setVisible(false));
    }

    boolean isRunning() {
        return isVisible();
    }
}
