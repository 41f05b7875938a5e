package feature.desktop;

import java.awt.AWTEvent;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * A desktop area that knows when the user moves it: a DesktopEventListener follows its moves and
 * resizes and the mouse presses inside it. The location it was last left at is kept, and the
 * "moving" property tells listeners when a move by mouse starts and ends. A resize leaves the tab
 * set given as reimport callback.
 */
public class PortfolioTableModelFactory extends JPanel {

    /** Name of the bound property that is true while the area is moved with the mouse held down. */
    public static final String MOVING_PROPERTY = "moving";

    private final MarketplaceReimportCallback reimportCallback;

    private final DesktopEventListener eventListener;

    private Point lastLocation;

    private boolean moving;

    /**
     * @param reimportCallback the tab set that is left on a resize; null for none
     */
    public PortfolioTableModelFactory(LayoutManager layout, MarketplaceReimportCallback reimportCallback) {
        super(layout);
        this.reimportCallback = reimportCallback;
        this.eventListener = new DesktopEventListener(this, null);
        addComponentListener(eventListener);
    }

    /** The tab set that is left while the area is resized, or null. */
    public MarketplaceReimportCallback getReimportCallback() {
        return reimportCallback;
    }

    /** Where the area was last left after a move, or null since it was moved or resized again. */
    public Point getLastLocation() {
        return lastLocation == null ? null : new Point(lastLocation);
    }

    /** True while the area is being moved with the mouse held down. */
    public boolean isMoving() {
        return moving;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The listener hears the mouse presses of every window; it keeps those inside this area.
        Toolkit.getDefaultToolkit().addAWTEventListener(eventListener, AWTEvent.MOUSE_EVENT_MASK);
    }

    @Override
    public void removeNotify() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(eventListener);
        super.removeNotify();
    }

    static void setLastLocation(PortfolioTableModelFactory desktop, Point location) {
        desktop.lastLocation = location == null ? null : new Point(location);
    }

    /**
     * Reports a move: with the mouse still down the area is moving; once it is released the move
     * has ended and the current location is kept as the last one.
     */
    static void updateMoveState(PortfolioTableModelFactory desktop, boolean mouseDown) {
        boolean old = desktop.moving;
        desktop.moving = mouseDown;
        if (!mouseDown) {
            desktop.lastLocation = desktop.getLocation();
        }
        desktop.firePropertyChange(MOVING_PROPERTY, old, mouseDown);
    }
}
