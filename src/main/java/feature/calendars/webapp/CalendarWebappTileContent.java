package feature.calendars.webapp;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;

import javax.swing.SwingUtilities;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;

/**
 * Tile content of the calendar web page. While it lives it watches mouse presses anywhere in the
 * application, so it knows where the user last clicked (for instance to tell a click inside the
 * page from one outside it), and it shows its text in the font size the view sets.
 */
public class CalendarWebappTileContent extends TileContent {

    private final LocationTracker locationTracker = new LocationTracker();
    private final AWTEventListener mouseListener = new MouseLocationListener(this);
    private int fontSize;

    public CalendarWebappTileContent(TileBase tile) {
        super(tile);
        Toolkit.getDefaultToolkit().addAWTEventListener(mouseListener, AWTEvent.MOUSE_EVENT_MASK);
    }

    static LocationTracker getLocationTracker(CalendarWebappTileContent content) {
        return content.locationTracker;
    }

    /** Where the user last pressed the mouse, on screen; null before any press. */
    public Point getLastPressLocation() {
        return locationTracker.getLastPress();
    }

    /** Whether the last mouse press fell inside this content. */
    public boolean wasLastPressInside() {
        return locationTracker.isInside(this);
    }

    public int getFontSize() {
        return fontSize;
    }

    /** Shows the content's text in the given point size. */
    public void setFontSize(int size) {
        if (size <= 0 || size == fontSize) {
            return;
        }
        fontSize = size;
        applyFont(getFont().deriveFont((float) size));
    }

    @Override
    public void destroy() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(mouseListener);
        super.destroy();
    }

    /** Remembers the screen location of the last mouse press. */
    static class LocationTracker {
        private Point lastPress;

        synchronized void onMousePressed(Point locationOnScreen) {
            lastPress = locationOnScreen == null ? null : new Point(locationOnScreen);
        }

        synchronized Point getLastPress() {
            return lastPress == null ? null : new Point(lastPress);
        }

        /** Whether the last press lies within the component's bounds on screen. */
        boolean isInside(Component component) {
            Point press = getLastPress();
            if (press == null || !component.isShowing()) {
                return false;
            }
            SwingUtilities.convertPointFromScreen(press, component);
            return component.contains(press);
        }
    }
}
