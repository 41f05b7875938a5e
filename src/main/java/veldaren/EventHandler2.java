package veldaren;

import java.awt.AWTEvent;

/**
 * Handles an event that was forwarded to it, e.g. from a tab's close control.
 */
@FunctionalInterface
public interface EventHandler2 {

    void onEvent(AWTEvent event);
}
