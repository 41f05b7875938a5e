package feature.calendars.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

/**
 * Where a calendar popup opens: the window it belongs to, the component clicked and the point of
 * the click in that component.
 */
public class CalendarPopupContext {

    private final Window window;
    private final Component component;
    private final Point point;

    public CalendarPopupContext(Window window, Component component, Point point) {
        this.window = window;
        this.component = component;
        this.point = point == null ? new Point() : new Point(point);
    }

    public Window getWindow() {
        return window;
    }

    public Component getComponent() {
        return component;
    }

    public Point getPoint() {
        return new Point(point);
    }
}
