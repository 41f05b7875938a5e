/*
 * Global AWT listener that forwards the screen location of each mouse press to the owning tile
 * content's location tracker; every other event is ignored.
 */
package feature.calendars.webapp;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;

class MouseLocationListener implements AWTEventListener
{
    final CalendarWebappTileContent owner;

    MouseLocationListener(CalendarWebappTileContent owner)
    {
        this.owner = owner;
    }

    @Override
    public void eventDispatched(AWTEvent event)
    {
        // only MouseEvent.MOUSE_PRESSED is handled
        if (event.getID() != 501)
        {
            return;
        }
        MouseEvent mouseEvent = (MouseEvent) event;
        // The location passed on is in screen coordinates, not relative to the component that
        // received the press.
        Point locationOnScreen = mouseEvent.getLocationOnScreen();

        CalendarWebappTileContent.getLocationTracker(owner).onMousePressed(locationOnScreen);
    }
}
