package pelbetec.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;

import jclient.BlotterComponent;
import jclient.TableRow;

import trader.common.hotkey.HotkeyHandler2;

/**
 * Selection provider of a window, taken from the selected rows of its table where it has one.
 * Listeners are told when the table's selection changes.
 */
public class DefaultHotkeySelection implements HotkeySelection
{
    private JComponent m_focusComponent;
    private belvalio.WindowGroup m_windowGroup;

    private final HotkeyHandler2 m_handler;
    private final Context m_context;
    private final JTable m_table;
    private final List<SelectionListener> m_listeners = new CopyOnWriteArrayList<>();
    private final List<JComponent> m_components = new CopyOnWriteArrayList<>();
    private TableSelection<JTable> m_tableSelection;
    private boolean m_active = true;

    public DefaultHotkeySelection( HotkeyHandler2 handler, Context context )
    {
        this( handler, context, null );
    }

    public DefaultHotkeySelection( HotkeyHandler2 handler, Context context, JTable table )
    {
        m_handler = handler;
        m_context = context == null ? Context.UNKNOWN : context;
        m_table = table;
    }

    @Override
    public Context getContext()
    {
        return m_context;
    }

    @Override
    public HotkeyHandler2 getHandler()
    {
        return m_handler;
    }

    public JTable getTable()
    {
        return m_table;
    }

    @Override
    public SelectableComponent getSource()
    {
        return m_table instanceof SelectableComponent ? (SelectableComponent) m_table : null;
    }

    /** Adds a component whose selected rows (where it is a table) count too. */
    public void add( JComponent component )
    {
        if ( component != null && !m_components.contains( component ) )
        {
            m_components.add( component );
            if ( m_tableSelection != null && component instanceof JTable )
            {
                m_tableSelection.attach( (JTable) component );
            }
        }
    }

    /** The component hotkeys act through while it has the focus; it counts as one of the components. */
    public void setFocusComponent( JComponent component )
    {
        m_focusComponent = component;
        add( component );
    }

    public JComponent getFocusComponent()
    {
        return m_focusComponent;
    }

    /** The window group the selection's orders are made for. */
    public void setGroup( belvalio.WindowGroup group )
    {
        m_windowGroup = group;
    }

    public belvalio.WindowGroup getWindowGroup()
    {
        return m_windowGroup;
    }

    /** Makes the selection follow the component's rows too, as {@link #add(JComponent)}. */
    public void attach( JComponent component )
    {
        add( component );
    }

    /** Adds the component unless it is the provider's own table. */
    public void collect( JComponent component )
    {
        if ( component != m_table )
        {
            add( component );
        }
    }

    /** An inactive provider offers no selections and tells no listener. */
    public void setActive( boolean active )
    {
        m_active = active;
    }

    public boolean isActive()
    {
        return m_active;
    }

    /** Stops following the tables and drops the listeners. */
    public void dispose()
    {
        m_focusComponent = null;
        m_listeners.clear();
        m_components.clear();
        if ( m_tableSelection != null )
        {
            m_tableSelection.detachAll();
            m_tableSelection = null;
        }
    }

    public void destroy()
    {
        dispose();
    }

    @Override
    public HotkeySelection2[] getSelections( HotkeySelection provider )
    {
        return getSelections();
    }

    @Override
    public HotkeySelection2[] getBindings()
    {
        return getActiveSelections();
    }

    /** The selections keys act on now: the items the provider makes for them. */
    public HotkeySelection2[] getActiveSelections()
    {
        return createActions();
    }

    /**
     * Makes the items the window's keys act on; the table's selected rows by default. Providers of
     * windows without rows make their own items (e.g. the window itself).
     */
    public HotkeySelection2[] createActions()
    {
        return getSelections();
    }

    /** One selection per selected row of the table that matches. */
    public HotkeySelection2[] getSelections()
    {
        List<HotkeySelection2> list = new ArrayList<>();
        if ( !m_active )
        {
            return new HotkeySelection2[0];
        }
        addSelections( m_table, list );
        for ( JComponent c : m_components )
        {
            if ( c instanceof JTable && c != m_table )
            {
                addSelections( (JTable) c, list );
            }
        }
        return list.toArray( new HotkeySelection2[0] );
    }

    private void addSelections( JTable table, List<HotkeySelection2> list )
    {
        if ( table == null )
        {
            return;
        }
        for ( int viewRow : table.getSelectedRows() )
        {
            int modelRow = table.convertRowIndexToModel( viewRow );
            Object row = rowAt( table.getModel(), modelRow );
            if ( matches( row, MatchCriteria.ANY ) )
            {
                list.add( new HotkeySelection2<>( row, null, this ) );
            }
        }
    }

    /** The row object of a model row: the table row where the model holds them, else its first cell. */
    protected Object rowAt( TableModel model, int modelRow )
    {
        if ( modelRow < 0 || modelRow >= model.getRowCount() )
        {
            return null;
        }
        if ( model instanceof BlotterComponent )
        {
            return ( (BlotterComponent) model ).getRowAt( modelRow );
        }
        return model.getColumnCount() > 0 ? model.getValueAt( modelRow, 0 ) : null;
    }

    /** Whether a table row counts as a selection under the criteria. */
    protected boolean matches( Object tableRow, MatchCriteria criteria )
    {
        if ( tableRow == null )
        {
            return false;
        }
        if ( criteria == MatchCriteria.CONTRACT )
        {
            return new HotkeySelection2<>( tableRow, null, this ).getContract() != null;
        }
        if ( criteria == MatchCriteria.ORDER )
        {
            return tableRow instanceof TableRow;
        }
        return true;
    }

    /** The component of the window a selection came from; the table by default. */
    public Object getComponent( HotkeySelection2 selection )
    {
        return m_table;
    }

    /** Makes the follower of the table's selection; subclasses may exclude tables. */
    protected TableSelection<JTable> createTableSelection( ListSelectionListener support )
    {
        return new TableSelection<>( support );
    }

    @Override
    public void addListener( SelectionListener listener )
    {
        if ( listener == null || m_listeners.contains( listener ) )
        {
            return;
        }
        m_listeners.add( listener );
        if ( m_tableSelection == null )
        {
            m_tableSelection = createTableSelection( this::onTableSelection );
            m_tableSelection.attach( m_table );
            for ( JComponent c : m_components )
            {
                if ( c instanceof JTable )
                {
                    m_tableSelection.attach( (JTable) c );
                }
            }
        }
    }

    /** Adds a component whose selection the hotkeys act on. */
    public void addSource( JComponent component )
    {
        add( component );
    }

    /** Adds a listener told of each selection change. */
    public void addTarget( SelectionListener target )
    {
        addListener( target );
    }

    @Override
    public void removeListener( SelectionListener listener )
    {
        m_listeners.remove( listener );
        if ( m_listeners.isEmpty() && m_tableSelection != null )
        {
            m_tableSelection.detachAll();
            m_tableSelection = null;
        }
    }

    private void onTableSelection( ListSelectionEvent e )
    {
        if ( m_active && !e.getValueIsAdjusting() )
        {
            fireSelectionChanged();
        }
    }

    /** Tells the listeners the current selection. */
    public void fireSelectionChanged()
    {
        SelectionGroup group = currentGroup();
        for ( SelectionListener l : m_listeners )
        {
            l.selectionChanged( group );
        }
    }
}
