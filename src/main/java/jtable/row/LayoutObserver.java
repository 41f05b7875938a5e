package jtable.row;

import java.util.Observable;
import java.util.Observer;

import javax.swing.SwingUtilities;

/**
 * Re-reads the column state when the observed layout changes its columns, on the event thread.
 */
@SuppressWarnings("deprecation")
class LayoutObserver implements Observer {
    private final ColumnStateSync sync;

    LayoutObserver(ColumnStateSync sync) {
        this.sync = sync;
    }

    @Override
    public void update(Observable layout, Object change) {
        if (SwingUtilities.isEventDispatchThread()) {
            sync.update();
        } else {
            SwingUtilities.invokeLater(sync::update);
        }
    }
}
