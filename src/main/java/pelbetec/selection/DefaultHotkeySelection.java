package pelbetec.selection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    private final HotkeyHandler2 m_handler;
    private final Context m_context;
    private final JTable m_table;
    private final List<SelectionListener> m_listeners = new CopyOnWriteArrayList<>();
    private TableSelection<JTable> m_tableSelection;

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
    public HotkeySelection2[] getBindings()
    {
        return getActiveSelections();
    }

    /** The selections keys act on now; the table's selected rows by default. */
    public HotkeySelection2[] getActiveSelections()
    {
        return getSelections();
    }

    /** One selection per selected row of the table that matches. */
    public HotkeySelection2[] getSelections()
    {
        if ( m_table == null )
        {
            return new HotkeySelection2[0];
        }
        List<HotkeySelection2> list = new ArrayList<>();
        for ( int viewRow : m_table.getSelectedRows() )
        {
            int modelRow = m_table.convertRowIndexToModel( viewRow );
            Object row = rowAt( m_table.getModel(), modelRow );
            if ( matches( row, MatchCriteria.ANY ) )
            {
                list.add( new HotkeySelection2( row, null, this ) );
            }
        }
        return list.toArray( new HotkeySelection2[0] );
    }

    /** The row object of a model row: the table row where the model holds them, else its first cell. */
    protected Object rowAt( TableModel model, int modelRow )
    {
        if ( modelRow < 0 || modelRow >= model.getRowCount() )
        {
            return null;
        }
        if ( model instanceof BlotterComponent.RowModel )
        {
            return ( (BlotterComponent.RowModel) model ).getRowAt( modelRow );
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
            return new HotkeySelection2( tableRow, null, this ).getContract() != null;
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
        if ( m_tableSelection == null && m_table != null )
        {
            m_tableSelection = createTableSelection( this::onTableSelection );
            m_tableSelection.attach( m_table );
        }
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
        if ( !e.getValueIsAdjusting() )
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
