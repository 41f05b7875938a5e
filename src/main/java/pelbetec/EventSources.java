package pelbetec;

import java.awt.Component;
import java.util.EventObject;

/**
 * Finds where the event that triggered an action came from.
 */
public final class EventSources
{
    private EventSources()
    {
    }

    /** The component the event came from; null without an event or for a source that is no component. */
    public static Component componentOf( EventObject event )
    {
        Object source = event == null ? null : event.getSource();
        return source instanceof Component ? (Component) source : null;
    }
}
