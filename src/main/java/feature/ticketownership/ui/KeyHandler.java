package feature.ticketownership.ui;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Escape in the manual order time window closes it without applying the reporting choices.
 */
class KeyHandler extends KeyAdapter {

    private final TicketOwnershipOrderMessage message;

    KeyHandler(TicketOwnershipOrderMessage message) {
        this.message = message;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_ESCAPE || !(e.getSource() instanceof Window)) {
            return;
        }
        e.consume();
        ((Window) e.getSource()).dispose();
    }

    TicketOwnershipOrderMessage getMessage() {
        return message;
    }
}
