package trader.permticket.embed;

import veldaren.HighlightablePanel;

/**
 * The panel a ListRenderer paints each cell with. Like a list cell renderer it is only stamped
 * onto the list, so revalidate requests are not passed up a parent chain it is not part of.
 */
class RendererPanel extends HighlightablePanel {
    final ListRenderer renderer;

    RendererPanel(ListRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void revalidate() {
        // a renderer is laid out by the list for each cell, never through its parents
        invalidate();
    }
}
