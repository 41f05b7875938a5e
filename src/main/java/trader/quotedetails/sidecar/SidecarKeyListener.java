package trader.quotedetails.sidecar;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Closes the quote details sidecar when Escape is pressed in it.
 */
class SidecarKeyListener extends KeyAdapter {
    private final QuoteDetailsSidecar sidecar;

    SidecarKeyListener(QuoteDetailsSidecar sidecar) {
        this.sidecar = sidecar;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            e.consume();
            sidecar.dispose();
        }
    }
}
