package feature.ui.popup;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JTextPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import trader.common.tag.Tag;

/**
 * Builds and schedules a text hint popup for {@link NewUIPopup#showNear}; runs on the event
 * thread. Nothing is shown when the owner is not in a root pane window.
 */
class RendererShapeSelector implements Runnable {

    private final Component owner;

    private final Component anchor;

    private final Tag tag;

    private final int gap;

    private final int hideDelay;

    private final int fontSizeIncrement;

    private final int orientation;

    private final int showDelay;

    RendererShapeSelector(Component owner, Component anchor, Tag tag, int gap, int hideDelay, int fontSizeIncrement,
            int orientation, int showDelay) {
        this.owner = owner;
        this.anchor = anchor;
        this.tag = tag;
        this.gap = gap;
        this.hideDelay = hideDelay;
        this.fontSizeIncrement = fontSizeIncrement;
        this.orientation = orientation;
        this.showDelay = showDelay;
    }

    @Override
    public void run() {
        Window window = SwingUtilities.getWindowAncestor(owner);
        if (!(window instanceof RootPaneContainer)) {
            return;
        }
        JTextPane text = NewUIPopup.createTextPane(anchor, tag, fontSizeIncrement);
        // The pointer goes to the anchor's top-left corner, in the owner's coordinates.
        Point point = anchor == owner ? new Point() : SwingUtilities.convertPoint(anchor, new Point(), owner);
        NewUIPopup popup = new NewUIPopup((RootPaneContainer) window, owner, text, point, false, orientation, gap, true);
        popup.showWithDelays(showDelay, hideDelay);
    }
}
