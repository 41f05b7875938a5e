package trader.permticket.embed;

/**
 * Run by the overlay pane's timer a moment after the overlay turned opaque: lays the pane out and
 * paints it again, so it shows the bid/ask view's state once it settled.
 */
class LinkLabel implements Runnable {
    private final OverlayPane pane;

    LinkLabel(OverlayPane pane) {
        this.pane = pane;
    }

    @Override
    public void run() {
        pane.revalidate();
        pane.repaint();
    }
}
