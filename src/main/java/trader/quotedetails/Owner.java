package trader.quotedetails;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Re-lays out the header cells whenever the host table is resized or shown. */
class Owner extends ComponentAdapter {

    final QuoteDetailsLayout layout;

    Owner(QuoteDetailsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        layout.refresh();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        layout.refresh();
    }
}
