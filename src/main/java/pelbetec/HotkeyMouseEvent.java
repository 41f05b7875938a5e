package pelbetec;

import java.awt.event.MouseEvent;

/** A click on a column of a table that may run a mouse hotkey. */
public class HotkeyMouseEvent extends HotkeyEvent
{
    /** Row type of a click where the row is not known. */
    public static final int ANY_ROW = -1;

    private final MouseEvent m_mouse;
    private final int m_columnId;
    private final int m_rowType;

    public HotkeyMouseEvent( MouseEvent event, int columnId )
    {
        this( event, columnId, ANY_ROW );
    }

    public HotkeyMouseEvent( MouseEvent event, int columnId, int rowType )
    {
        super( event );
        m_mouse = event;
        m_columnId = columnId;
        m_rowType = rowType;
    }

    public MouseEvent getMouseEvent()
    {
        return m_mouse;
    }

    public int getColumnId()
    {
        return m_columnId;
    }

    /** Type of the row clicked (order, position, aggregate...), or ANY_ROW. */
    public int getRowType()
    {
        return m_rowType;
    }

    public boolean isSingleClick()
    {
        return getClickCount() == 1;
    }

    public int getClickCount()
    {
        return m_mouse == null ? 0 : m_mouse.getClickCount();
    }

    public int getButton()
    {
        return m_mouse == null ? MouseEvent.NOBUTTON : m_mouse.getButton();
    }

    /** Mouse hotkeys match the click count, the modifiers and the column where they name one. */
    @Override
    public boolean matches( Hotkey hotkey )
    {
        return !hotkey.isKeyboard() && hotkey.getKeyCode() == getClickCount()
            && hotkey.getModifiers() == getModifiersEx()
            && ( hotkey.getColumnId() <= 0 || hotkey.getColumnId() == m_columnId );
    }
}
