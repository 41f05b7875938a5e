package pelbetec;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * A key or mouse click bound to a hotkey action: the key code or click count, the modifier mask,
 * whether it is a keyboard key, and for a click the column it must be on (0 for any).
 */
public class Hotkey
{
    private int m_code;
    private int m_modifiers;
    private final boolean m_keyboard;
    private final int m_columnId;
    private final HotkeyAction m_action;

    public Hotkey( int keyCode, int modifiers, HotkeyAction action )
    {
        this( keyCode, modifiers, true, 0, action );
    }

    /** With keyboard false, code is the click count of a mouse hotkey on the column. */
    public Hotkey( int code, int modifiers, boolean keyboard, int columnId, HotkeyAction action )
    {
        m_code = code;
        m_modifiers = modifiers;
        m_keyboard = keyboard;
        m_columnId = columnId;
        m_action = action;
    }

    public int getKeyCode()
    {
        return m_code;
    }

    public int getModifiers()
    {
        return m_modifiers;
    }

    public boolean isKeyboard()
    {
        return m_keyboard;
    }

    /** Column a mouse hotkey's click must be on; 0 for any. */
    public int getColumnId()
    {
        return m_columnId;
    }

    public HotkeyAction getAction()
    {
        return m_action;
    }

    /** Rebinds the hotkey to another key. */
    public void setKey( int code, int modifiers )
    {
        m_code = code;
        m_modifiers = modifiers;
    }

    /** True where the hotkey has a key assigned. */
    public boolean isAssigned()
    {
        return m_code != KeyEvent.VK_UNDEFINED;
    }

    public KeyStroke getKeyStroke()
    {
        return m_keyboard && isAssigned() ? KeyStroke.getKeyStroke( m_code, m_modifiers ) : null;
    }

    /** True where the key event is this hotkey's key. */
    public boolean matches( KeyEvent e )
    {
        return m_keyboard && isAssigned() && e.getKeyCode() == m_code
            && ( e.getModifiersEx() & MODIFIER_MASK ) == m_modifiers;
    }

    /** True where the action is of the class. */
    public boolean isFor( Class<? extends HotkeyAction> type )
    {
        return type.isInstance( m_action );
    }

    private static final int MODIFIER_MASK = KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK
        | KeyEvent.ALT_DOWN_MASK | KeyEvent.META_DOWN_MASK | KeyEvent.ALT_GRAPH_DOWN_MASK;

    /** The key as text, e.g. "Ctrl+R"; empty where none is assigned. */
    public String getKeyText()
    {
        if ( !isAssigned() )
        {
            return "";
        }
        if ( !m_keyboard )
        {
            String mods = HotkeyModifiers.toText( m_modifiers );
            return ( mods.isEmpty() ? "" : mods + "+" ) + ( m_code == 2 ? "Double click" : "Click" );
        }
        String mods = HotkeyModifiers.toText( m_modifiers );
        return ( mods.isEmpty() ? "" : mods + "+" ) + KeyEvent.getKeyText( m_code );
    }

    /** The key or click of the hotkey, as shown to the user. */
    public Shortcut getShortcut()
    {
        return new Shortcut( getKeyText() );
    }

    /** The key or click that triggers a hotkey. */
    public static final class Shortcut
    {
        private final String text;

        Shortcut( String text )
        {
            this.text = text;
        }

        public String toDisplayString()
        {
            return text;
        }

        @Override
        public String toString()
        {
            return text;
        }
    }

    @Override
    public String toString()
    {
        return getKeyText() + " -> " + ( m_action == null ? "none" : m_action.getKey() );
    }
}
