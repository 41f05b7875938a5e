package trader.permticket.header;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;

/**
 * Passes clicks on the header's table and scroll pane on to the click listeners of the panel,
 * as if the panel itself had been clicked.
 */
class HeaderMouseListener extends MouseAdapter {

    private final TicketHeaderPanel panel;

    HeaderMouseListener(TicketHeaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // clicks on the panel itself reach its listeners directly
        if (e.getComponent() == panel) {
            return;
        }
        MouseEvent converted = SwingUtilities.convertMouseEvent(e.getComponent(), e, panel);
        for (MouseListener l : panel.getMouseListeners()) {
            if (l != this) {
                l.mouseClicked(converted);
            }
        }
    }
}
