package veldaren;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * A list data listener whose methods do nothing, so subclasses override only the events they
 * handle.
 */
public abstract class ListDataAdapter implements ListDataListener {

    @Override
    public void intervalAdded(ListDataEvent e) {
        // no reaction by default
    }

    @Override
    public void intervalRemoved(ListDataEvent e) {
        // no reaction by default
    }

    @Override
    public void contentsChanged(ListDataEvent e) {
        // no reaction by default
    }
}
