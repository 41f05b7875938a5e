package pelbetec.selection;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.ListSelectionListener;

/**
 * Follows the row selection of the tables it is attached to and forwards their changes to one
 * listener.
 */
public class TableSelection<T extends JTable>
{
    private final ListSelectionListener m_listener;
    private final List<T> m_tables = new ArrayList<>();

    public TableSelection( ListSelectionListener listener )
    {
        m_listener = listener;
    }

    /** Starts following the table, unless it is not selectable. */
    public void attach( T table )
    {
        if ( table != null && isSelectable( table ) && !m_tables.contains( table ) )
        {
            m_tables.add( table );
            if ( m_listener != null )
            {
                table.getSelectionModel().addListSelectionListener( m_listener );
            }
        }
    }

    public void detach( T table )
    {
        if ( m_tables.remove( table ) && m_listener != null )
        {
            table.getSelectionModel().removeListSelectionListener( m_listener );
        }
    }

    public void detachAll()
    {
        for ( T t : new ArrayList<>( m_tables ) )
        {
            detach( t );
        }
    }

    /** Whether the table's rows count as selections. */
    protected boolean isSelectable( T table )
    {
        return table != null && table.getRowSelectionAllowed();
    }

    public List<T> getTables()
    {
        return new ArrayList<>( m_tables );
    }
}
