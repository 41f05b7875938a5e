/*
 * Each click runs the window's reload and then its enter-button update, the same pair
 * RefreshRunnable runs after a delayed change.
 */
package feature.awaypta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Reloads the executions shown in the window.
 */
final class SecondaryButtonListener implements ActionListener {

    final AwayPtaWindow window;

    SecondaryButtonListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.reload();
        // Runs after the reload, so the button's state follows the rows just loaded rather than
        // those shown before.
        window.updateEnterButton();
    }
}
