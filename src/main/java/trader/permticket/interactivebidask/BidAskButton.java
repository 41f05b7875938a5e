package trader.permticket.interactivebidask;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * The handle of a bid/ask view that a ticket's click point lines up with: the ruler's slider.
 * Its centre offset tells how far the handle sits from the middle of the view.
 */
public class BidAskButton {

    private final BidAskView view;
    private final Component component;

    public BidAskButton(BidAskView view, Component component) {
        this.view = view;
        this.component = component;
    }

    public Component getComponent() {
        return component;
    }

    /** Whether the handle is shown in the view. */
    public boolean isVisible() {
        return component.isVisible() && component.getParent() != null;
    }

    /**
     * The horizontal distance, in pixels, from the middle of the view to the middle of the
     * handle; negative when the handle sits left of the middle, 0 while it is not shown.
     */
    public int getCenterOffset() {
        if (!isVisible()) {
            return 0;
        }
        Rectangle bounds = view.getComponentBounds(component);
        Rectangle cell = view.getComponentBounds(view);
        return (bounds.x + bounds.width / 2) - (cell.x + cell.width / 2);
    }
}
