package pelbetec;

/** Names a hotkey action for lists of hotkeys: its display name and the action class. */
public class HotkeyDescriptor
{
    private final String m_name;
    private final Class<? extends HotkeyAction> m_actionClass;

    public HotkeyDescriptor( String name, Class<? extends HotkeyAction> actionClass )
    {
        m_name = name;
        m_actionClass = actionClass;
    }

    public String getName()
    {
        return m_name;
    }

    public Class<? extends HotkeyAction> getActionClass()
    {
        return m_actionClass;
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
