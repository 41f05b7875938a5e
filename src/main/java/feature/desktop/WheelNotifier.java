package feature.desktop;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Tells a scrolling window of a wheel event over its desktop frame, after the desktop's event
 * listener has handled the event.
 */
class WheelNotifier implements Runnable {

    private final DockableWindow window;
    private final MouseEvent event;

    WheelNotifier(FrameDragListener listener, DockableWindow window, MouseEvent event) {
        this.window = window;
        this.event = event;
    }

    @Override
    public void run() {
        if (window instanceof cybezo.ScrollingWindow && event instanceof MouseWheelEvent) {
            ((cybezo.ScrollingWindow) window).mouseWheelMoved((MouseWheelEvent) event);
        }
    }
}
