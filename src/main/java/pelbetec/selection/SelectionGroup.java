package pelbetec.selection;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

import trader.common.hotkey.HotkeyHandler2;

/**
 * The selections of one window at one moment: what is selected, the context it was selected in,
 * and the bindings hotkeys resolve against.
 */
public class SelectionGroup
{
    private static final HotkeySelection2[] NO_SELECTIONS = new HotkeySelection2[0];

    /** No selection at all. */
    public static final SelectionGroup NONE = new SelectionGroup( NO_SELECTIONS, Context.UNKNOWN, NO_SELECTIONS );
    public static final SelectionGroup EMPTY = NONE;

    private final HotkeySelection2[] m_selections;
    private final Context m_context;
    private final HotkeySelection2[] m_bindings;

    public SelectionGroup( HotkeySelection2[] selections, Context context, HotkeySelection2[] bindings )
    {
        m_selections = selections == null ? NO_SELECTIONS : selections.clone();
        m_context = context == null ? Context.UNKNOWN : context;
        m_bindings = bindings == null ? m_selections : bindings.clone();
    }

    public HotkeySelection2[] selections()
    {
        return m_selections.clone();
    }

    public HotkeySelection2[] getSelections()
    {
        return selections();
    }

    public HotkeySelection2[] getBindings()
    {
        return m_bindings.clone();
    }

    public HotkeySelection2[] getSelectors()
    {
        return getBindings();
    }

    public Context getContext()
    {
        return m_context;
    }

    public boolean isEmpty()
    {
        return m_selections.length == 0;
    }

    public int size()
    {
        return m_selections.length;
    }

    /** The first selection, or null when there is none. */
    public HotkeySelection2 first()
    {
        return m_selections.length == 0 ? null : m_selections[0];
    }

    /** The contracts among the selections, in order. */
    public List<Contract2> getContracts()
    {
        List<Contract2> list = new ArrayList<>();
        for ( HotkeySelection2 s : m_selections )
        {
            if ( s != null && s.getContract() != null )
            {
                list.add( s.getContract() );
            }
        }
        return list;
    }

    /** The first selected contract, or null. */
    public Contract2 getContract()
    {
        List<Contract2> list = getContracts();
        return list.isEmpty() ? null : list.get( 0 );
    }

    /** The handler of the window the first selection came from, or null. */
    public HotkeyHandler2 getHotkeyHandler()
    {
        for ( HotkeySelection2 s : m_selections )
        {
            if ( s != null && s.getSource() != null )
            {
                return s.getSource().getHandler();
            }
        }
        return null;
    }
}
