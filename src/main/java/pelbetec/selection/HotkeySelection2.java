package pelbetec.selection;

import java.awt.Point;

import jclient.Contract2;
import jclient.TableRow;

import trader.common.ContractHolder;

/**
 * One selected item a hotkey acts on: the target (a contract, row or window), a description of
 * it, the selection provider it came from, and optionally the event and point of the click that
 * selected it.
 */
public class HotkeySelection2
{
    private final Object m_target;
    private final Object m_info;
    private final HotkeySelection m_source;
    private final Object m_event;
    private final Point m_point;

    public HotkeySelection2( Object target, Object info, HotkeySelection source )
    {
        this( target, info, source, null, null );
    }

    public HotkeySelection2( Object target, Object info, HotkeySelection source, Object event, Point point )
    {
        m_target = target;
        m_info = info;
        m_source = source;
        m_event = event;
        m_point = point == null ? null : new Point( point );
    }

    public Object getTarget()
    {
        return m_target;
    }

    public Object getInfo()
    {
        return m_info;
    }

    public HotkeySelection getSource()
    {
        return m_source;
    }

    public Object getEvent()
    {
        return m_event;
    }

    public Point getPoint()
    {
        return m_point == null ? null : new Point( m_point );
    }

    /** The selected contract, or null where the target is not one. */
    public Contract2 getContract()
    {
        if ( m_target instanceof Contract2 )
        {
            return (Contract2) m_target;
        }
        if ( m_target instanceof TableRow )
        {
            return ( (TableRow) m_target ).getContract();
        }
        if ( m_target instanceof ContractHolder )
        {
            return ( (ContractHolder) m_target ).getContract();
        }
        return null;
    }

    public boolean hasContract()
    {
        return getContract() != null;
    }

    /** Context of the provider the selection came from. */
    public Context getContext()
    {
        return m_source == null ? Context.UNKNOWN : m_source.getContext();
    }

    @Override
    public String toString()
    {
        return m_info != null ? m_info.toString() : String.valueOf( m_target );
    }
}
