package pelbetec.selection;

import jclient.Contract2;

/**
 * One selection a hotkey action runs on: the selected item (a row, order or contract) as the
 * window's selection gave it, and its contract.
 */
public class Selection
{
    private final HotkeySelection2<?> m_item;
    private final Contract2 m_contract;

    /** The selection of the item; its contract is the item's. */
    public Selection( HotkeySelection2<?> item )
    {
        m_item = item;
        Contract2 contract = item == null ? null : item.getContract();
        m_contract = contract == null ? Contract2.NONE : contract;
    }

    /** A selection of the contract alone. */
    public Selection( Contract2 contract )
    {
        this( new HotkeySelection2<Contract2>( contract == null ? Contract2.NONE : contract, null, null ) );
    }

    /** The contract of the selection; Contract2.NONE when it has none. */
    public Contract2 getContract()
    {
        return m_contract;
    }

    /** The selected item as the window's selection gave it. */
    public HotkeySelection2<?> getItem()
    {
        return m_item;
    }

    /** The selection as the selections handlers take: none, or the one item. */
    public HotkeySelection2[] toSelections()
    {
        return m_item == null ? new HotkeySelection2[ 0 ] : new HotkeySelection2[] { m_item };
    }

    @Override
    public String toString()
    {
        return "Selection[" + m_contract + "]";
    }
}
