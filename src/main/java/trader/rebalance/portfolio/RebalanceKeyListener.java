/*
 * Turns an F5 press on the table into a refresh of the panel it was built with; other keys pass by
 * untouched.
 */
package trader.rebalance.portfolio;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Keys of the rebalance table: F5 refreshes the panel. */
class RebalanceKeyListener extends KeyAdapter {
    final RebalancePanel panel;

    RebalanceKeyListener(RebalancePanel panel) {
        this.panel = panel;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_F5) {
            panel.refresh();
            // Marks F5 as handled so later listeners and key bindings can tell it was already
            // used.
            e.consume();
        }
    }
}
