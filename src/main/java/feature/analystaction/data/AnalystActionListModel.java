/*
 * Keeps a filtered Swing list of the analyst action items in the model's current content and tells
 * attached list listeners whenever it changes. The constructor registers with the model, so every
 * model event reaches modelChanged. An observing-status change empties the list. A contract
 * selection rebuilds it from the model's content through the filter. Other event types leave it
 * untouched.
 */
package feature.analystaction.data;

import feature.analystaction.data.xml.AnalystActionItem;
import feature.analystaction.ui.AnalystActionFilter;
import feature.analystaction.ui.AnalystActionModelListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

class AnalystActionListModel
    implements ListModel, AnalystActionModelListener
{
    private final List<AnalystActionItem> items;
    private final Set<ListDataListener> listeners;
    final AnalystActionModel model;
    private final AnalystActionFilter filter;

    @Override
    public Object getElementAt( int index )
    {
        // The index must lie in 0 to getSize()-1; ArrayList throws IndexOutOfBoundsException
        // otherwise.
        return items.get( index );
    }

    @Override
    public int getSize()
    {
        return items.size();
    }

    @Override
    public void addListDataListener( ListDataListener listener )
    {
        listeners.add( listener );
    }

    @Override
    public void removeListDataListener( ListDataListener listener )
    {
        listeners.remove( listener );
    }


    AnalystActionListModel( AnalystActionModel model, AnalystActionFilter filter )
    {
        items = new ArrayList();
        // A copy-on-write set lets views attach or detach while fireContentsChanged is iterating.
        listeners = new CopyOnWriteArraySet();
        this.model = model;
        this.model.addListener( this );
        this.filter = filter;
    }

    @Override
    public void modelChanged( ClearingHandler anEvent )
    {
        switch( anEvent.getType() )
        {
            // Items are emptied and a change event is fired, so attached views refresh at once.
            case OBSERVING_STATUS:
                items.clear();
                fireContentsChanged();
                return;

            // After clearing, control falls through to the rebuild below, unlike OBSERVING_STATUS,
            // which returns early.
            case CONTRACT_SELECTED:
                items.clear();
                break;

            // Other types, such as NAV_CONTEXT_CHANGED or MODEL_DESTROYED, leave both the items
            // and the listeners alone.
            default:
                return;
        }
        // Content can be null, for example after clearContent; the list then stays empty, but
        // listeners are still notified.
        if( AnalystActionModel.getContent( model ) != null )
        {
            for( Object element : AnalystActionModel.getContent( model ).getItems() )
            {
                AnalystActionItem item = (AnalystActionItem)element;
                // Only items the filter accepts are kept, in the order the content returns them.
                if( filter.accept( item ) )
                    items.add( item );
            }

        }
        fireContentsChanged();
    }

    protected void fireContentsChanged()
    {
        // Type 0 is ListDataEvent.CONTENTS_CHANGED, and the 0..0 range carries no real bounds, so
        // views should redraw the whole list; the model, not this list, is the event source.
        ListDataEvent event = new ListDataEvent( model, 0, 0, 0 );
        for( ListDataListener listener : listeners )
            listener.contentsChanged( event );

    }

}
