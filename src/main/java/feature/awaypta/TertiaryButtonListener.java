package feature.awaypta;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the window; its listeners are released when it is closed.
 */
final class TertiaryButtonListener implements ActionListener {

    final AwayPtaWindow window;

    TertiaryButtonListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        window.dispose();
    }
}
