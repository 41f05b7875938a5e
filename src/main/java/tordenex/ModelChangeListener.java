/*
 * Reacts to model changes of a BasketContext2: it marks the owner as changed only while its
 * selection model reports a selection, and it requests a refresh on every event.
 */
package tordenex;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ModelChangeListener
implements ChangeListener
{
    final BasketContext2 owner;

    ModelChangeListener( BasketContext2 that )
    {
        owner = that;
    }

    @Override
    public void stateChanged( ChangeEvent e )
    {
        if ( owner.selectionModel.isSelected() )
            owner.setChanged( true);
        BasketContext2.getRefresher( owner ).refresh();
    }
}
