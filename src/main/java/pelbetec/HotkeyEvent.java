package pelbetec;

import java.awt.Component;
import java.awt.event.InputEvent;

/** A key press or mouse click that may run a hotkey. */
public abstract class HotkeyEvent
{
    private final InputEvent m_event;

    protected HotkeyEvent( InputEvent event )
    {
        m_event = event;
    }

    public InputEvent getEvent()
    {
        return m_event;
    }

    public Component getComponent()
    {
        return m_event == null ? null : m_event.getComponent();
    }

    /** Modifier keys held, as KeyEvent's old-style mask (e.g. InputEvent.CTRL_MASK). */
    @SuppressWarnings( "deprecation" )
    public int getModifiers()
    {
        return m_event == null ? 0 : m_event.getModifiers();
    }

    /** Modifier keys held, as an extended mask (e.g. InputEvent.CTRL_DOWN_MASK). */
    public int getModifiersEx()
    {
        return m_event == null ? 0 : m_event.getModifiersEx()
            & ( InputEvent.SHIFT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK | InputEvent.ALT_DOWN_MASK
                | InputEvent.META_DOWN_MASK | InputEvent.ALT_GRAPH_DOWN_MASK );
    }

    /** Whether the event can still run a hotkey: it is not consumed. */
    public boolean isActive()
    {
        return m_event != null && !m_event.isConsumed();
    }

    public void consume()
    {
        if ( m_event != null )
        {
            m_event.consume();
        }
    }

    /** Whether the hotkey is bound to this event. */
    public abstract boolean matches( Hotkey hotkey );
}
