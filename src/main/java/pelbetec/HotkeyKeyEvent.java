package pelbetec;

import java.awt.event.KeyEvent;

/** A key press that may run a hotkey. */
public class HotkeyKeyEvent extends HotkeyEvent
{
    private final KeyEvent m_key;

    public HotkeyKeyEvent( KeyEvent event )
    {
        super( event );
        m_key = event;
    }

    public int getKeyCode()
    {
        return m_key.getKeyCode();
    }

    /** The key with its modifiers as text, e.g. "Ctrl+B". */
    public String getKeyText()
    {
        String mods = HotkeyModifiers.toText( getModifiersEx() );
        String key = KeyEvent.getKeyText( m_key.getKeyCode() );
        return mods.isEmpty() ? key : mods + "+" + key;
    }

    @Override
    public boolean matches( Hotkey hotkey )
    {
        return hotkey.matches( m_key );
    }
}
