package feature.volatilitylab.ui;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Lays a strip panel out again whenever the values of its model change.
 */
class expirationKey implements ListDataListener {
    final AbstractStripPanel<?, ?> owner;

    expirationKey(AbstractStripPanel<?, ?> owner) {
        this.owner = owner;
    }

    @Override
    public void intervalAdded(ListDataEvent event) {
        owner.refresh();
    }

    @Override
    public void intervalRemoved(ListDataEvent event) {
        owner.refresh();
    }

    @Override
    public void contentsChanged(ListDataEvent event) {
        owner.refresh();
    }
}
