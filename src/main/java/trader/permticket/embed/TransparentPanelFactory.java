package trader.permticket.embed;

/**
 * Run shortly after the overlay pane's padding or the bid/ask view's hidden state changed: lays
 * the pane and the panel it sits in out again.
 */
class TransparentPanelFactory implements Runnable {
    private final OverlayPane pane;

    TransparentPanelFactory(OverlayPane pane) {
        this.pane = pane;
    }

    @Override
    public void run() {
        pane.invalidate();
        pane.panel.revalidate();
        pane.panel.repaint();
    }
}
