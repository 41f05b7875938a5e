package jalrotor.portfolio;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Shows or hides the details of the account summary when the user clicks the expand label.
 */
class ExpandToggleListener extends MouseAdapter {
    final AccountSummaryPanel panel;

    ExpandToggleListener(AccountSummaryPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only a plain left click toggles; other buttons are left to the label's popup handling.
        if (SwingUtilities.isLeftMouseButton(e)) {
            AccountSummaryPanel.toggleFromOutside(panel);
        }
    }
}
