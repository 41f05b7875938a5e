package pelbetec.selection;

import java.util.ArrayList;
import java.util.List;

import belvalio.Settings;

import jclient.ClientContext;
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
    /** The group of the application's main window. */
    public static final SelectionGroup PRIMARY = new SelectionGroup( NO_SELECTIONS, Context.TRADING_PAGE, NO_SELECTIONS );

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

    public HotkeySelection2[] targets()
    {
        return selections();
    }

    public HotkeySelection2[] getSelection()
    {
        return selections();
    }

    public HotkeySelection2[] getItems()
    {
        return selections();
    }

    public HotkeySelection2[] getRows()
    {
        return selections();
    }

    /** The primary selections: those the group was made with. */
    public HotkeySelection2[] getPrimary()
    {
        return selections();
    }

    /** The second selection, or null. */
    public HotkeySelection2 second()
    {
        return m_selections.length < 2 ? null : m_selections[1];
    }

    /** The secondary selections: the bindings of the group. */
    public HotkeySelection2[] getSecondary()
    {
        return getBindings();
    }

    /** The provider of the first selection, or null. */
    public HotkeySelection source()
    {
        HotkeySelection2 f = first();
        return f == null ? null : f.getSource();
    }

    /** The component of the window the first selection came from, or null. */
    public Object component()
    {
        HotkeySelection s = source();
        HotkeySelection2 f = first();
        return s instanceof DefaultHotkeySelection ? ( (DefaultHotkeySelection) s ).getComponent( f ) : null;
    }

    public boolean isMultiple()
    {
        return m_selections.length > 1;
    }

    public boolean isMultiSelect()
    {
        return isMultiple();
    }

    /** True where the only selection is a combo contract. */
    public boolean isCombo()
    {
        Contract2 c = m_selections.length == 1 ? m_selections[0].getContract() : null;
        return c != null && c.isCombo();
    }

    /** True where orders cannot be made from the selection: its context takes none. */
    public boolean isReadOnly()
    {
        return !m_context.isTrading();
    }

    public boolean isRestricted()
    {
        return isReadOnly();
    }

    /** True where nothing may be done with the selection: nothing is selected. */
    public boolean isLocked()
    {
        return isEmpty();
    }

    /** True where a chart can be opened for the selection: it holds a contract. */
    public boolean isChartAvailable()
    {
        return getContract() != null;
    }

    /** Settings of the session the selection was made in. */
    public Settings getSettings()
    {
        ClientContext ctx = ClientContext.instance();
        return ctx == null ? null : ctx.getSettings();
    }

    public Settings getPreferences()
    {
        return getSettings();
    }

    public HotkeyHandler2 getHandler()
    {
        return getHotkeyHandler();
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
