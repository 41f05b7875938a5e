/*
 * Listens for list selection changes and ignores events whose value is still adjusting. It hands
 * each settled event, wrapped with this relay in a PercentLookup, to the owner through
 * ModelListController.runGuardedOn.
 */
package jalrotor.models;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionRelay implements ListSelectionListener{
    final ModelListController owner;
    final ListSelectionListener delegate;
    SelectionRelay(ModelListController owner, ListSelectionListener delegate){
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void valueChanged( ListSelectionEvent e ) {
        if ( ! e.getValueIsAdjusting() ){
            ModelListController.runGuardedOn( owner, new PercentLookup( this, e ) );
        }
    }
}
