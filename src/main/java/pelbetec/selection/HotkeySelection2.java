package pelbetec.selection;

import java.awt.Point;

import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import trader.common.ContractHolder;

/**
 * One selected item a hotkey acts on: the target (a contract, row, order or window), a description
 * or location of it, the selection provider it came from, and optionally the event and point of
 * the click that selected it.
 */
public class HotkeySelection2<T>
{
    private final T m_target;
    private final Object m_info;
    private final HotkeySelection m_source;
    private final Object m_event;
    private final Point m_point;
    private HotkeySelection2<?> m_parent;
    private volatile int m_keyCode = java.awt.event.KeyEvent.VK_UNDEFINED;
    private volatile trader.order.EditorType m_editorType;

    public HotkeySelection2( T target, Object info, HotkeySelection source )
    {
        this( target, info, source, null, null );
    }

    public HotkeySelection2( T target, Object info, HotkeySelection source, Object event, Point point )
    {
        m_target = target;
        m_info = info;
        m_source = source;
        m_event = event;
        m_point = point == null ? null : new Point( point );
    }

    /** Sets the code of the key the item was made for (VK_UNDEFINED for none). */
    public void setKey( int keyCode )
    {
        m_keyCode = keyCode;
    }

    /** The code of the key the item was made for; VK_UNDEFINED when it was made for none. */
    public int getKey()
    {
        return m_keyCode;
    }

    /** Sets the editor an order made for the item opens in; null leaves the creator's own. */
    public void setEditorType( trader.order.EditorType editorType )
    {
        m_editorType = editorType;
    }

    /** The editor an order made for the item opens in; null when none was set. */
    public trader.order.EditorType getEditorType()
    {
        return m_editorType;
    }

    public T getTarget()
    {
        return m_target;
    }

    public T getItem()
    {
        return m_target;
    }

    public T getSelectedItem()
    {
        return m_target;
    }

    /** The selected table row, or null where the target is not one. */
    public TableRow getRow()
    {
        return m_target instanceof TableRow ? (TableRow) m_target : null;
    }

    public Object getInfo()
    {
        return m_info;
    }

    /** Where in its window the item was selected: the row or cell given with it. */
    public Object getLocation()
    {
        return m_info != null ? m_info : m_target;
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

    /** The selection this one was derived from, e.g. the row of an underlying; null for none. */
    public HotkeySelection2<?> getParent()
    {
        return m_parent;
    }

    /** A selection of the item derived from this one. */
    public <U> HotkeySelection2<U> derive( U target )
    {
        HotkeySelection2<U> d = new HotkeySelection2<>( target, m_info, m_source, m_event, m_point );
        d.m_parent = this;
        return d;
    }

    public boolean isDerived()
    {
        return m_parent != null;
    }

    /** The selected contract, or null where the target holds none. */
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
        if ( m_target instanceof Order )
        {
            return ( (Order) m_target ).getContract();
        }
        return null;
    }

    public Contract2 contract()
    {
        return getContract();
    }

    /** The selected instrument: the target where it is a record of its own (a spread, a contract), else the selected contract. */
    public Object getInstrument()
    {
        if ( m_target instanceof jclient.record.RecordHandle || m_target instanceof Contract2 )
        {
            return m_target;
        }
        return getContract();
    }

    /** How the selected contract gets market data (live, delayed, frozen); null without a contract. */
    public jclient.InstrumentState getConnectionType()
    {
        Contract2 contract = getContract();
        return contract == null ? null : contract.getMarketData();
    }

    public Contract2 getSelectedContract()
    {
        return getContract();
    }

    public boolean hasContract()
    {
        return getContract() != null;
    }

    /** The selected order: the target where it is one, else the order of the selected row. */
    public Order getOrder()
    {
        if ( m_target instanceof Order )
        {
            return (Order) m_target;
        }
        if ( m_target instanceof TableRow )
        {
            return ( (TableRow) m_target ).getOrder();
        }
        return null;
    }

    public Order order()
    {
        return getOrder();
    }

    public boolean hasOrder()
    {
        return getOrder() != null;
    }

    public boolean isOrder()
    {
        return hasOrder();
    }

    /** Id of the selected order, or 0 where there is none. */
    public long getOrderId()
    {
        Order o = getOrder();
        return o == null ? 0 : o.getOrderId();
    }

    public boolean hasOrderId()
    {
        return getOrderId() != 0;
    }

    /** Account of the selected order or row, else of the contract; null where none is known. */
    public String getAccount()
    {
        Order o = getOrder();
        if ( o != null && o.getAccount() != null )
        {
            return o.getAccount();
        }
        if ( m_target instanceof TableRow )
        {
            return ( (TableRow) m_target ).getAccountCode();
        }
        Contract2 c = getContract();
        return c == null ? null : c.getAccount();
    }

    /** True where the item is a summary row, not one position or order. */
    public boolean isSummary()
    {
        return m_target instanceof TableRow && ( (TableRow) m_target ).isSummaryRow();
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

    /** Where the selection was made: the table or view that lists it. */
    public Scope getScope()
    {
        return new Scope( m_source );
    }

    /** The place a selection was made in. */
    public static final class Scope
    {
        private final HotkeySelection provider;

        Scope( HotkeySelection provider )
        {
            this.provider = provider;
        }

        /** The table or view that lists the selection; null when the provider names none. */
        public SelectionSource getSource()
        {
            if ( provider instanceof SelectionSource )
            {
                return (SelectionSource) provider;
            }
            if ( provider instanceof DefaultHotkeySelection && ((DefaultHotkeySelection) provider).getTable() instanceof SelectionSource )
            {
                return (SelectionSource) ((DefaultHotkeySelection) provider).getTable();
            }
            return null;
        }

        public HotkeySelection getProvider()
        {
            return provider;
        }
    }
}
