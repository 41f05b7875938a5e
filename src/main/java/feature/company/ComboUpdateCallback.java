package feature.company;

import javax.swing.SwingUtilities;

import jclient.RecordEvent;
import jclient.record.RecordHandle;

/**
 * The quote subscription of a contract row: each update of the contract's record repaints the
 * row, on the event thread.
 */
class ComboUpdateCallback implements RecordHandle
{
    final RowItem row;
    final ContractModel model;

    ComboUpdateCallback( RowItem row, ContractModel model )
    {
        this.row = row;
        this.model = model;
    }

    /** Quotes of a search result may come from the cache. */
    @Override
    public boolean keepAliveAllowed()
    {
        return true;
    }

    @Override
    public void onUpdate( RecordEvent event )
    {
        SwingUtilities.invokeLater( () -> {
            int index = model.indexOfRow( row );
            if ( index >= 0 )
            {
                model.fireTableRowsUpdated( index, index );
            }
        } );
    }
}
