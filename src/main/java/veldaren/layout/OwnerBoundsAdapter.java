package veldaren.layout;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * A listener that re-syncs the child sizes of its {@link SizeSyncPanel} owner
 * when a {@link SyncedPanel} with syncing enabled is resized or moved.
 */
class OwnerBoundsAdapter extends ComponentAdapter {
    
    /**
     * Fixed at construction; every resync targets this panel.
     */
    final SizeSyncPanel owner;
    
    OwnerBoundsAdapter(SizeSyncPanel owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent evt) {
        handleBoundsChange(evt.getComponent());
    }

    @Override
    public void componentMoved(ComponentEvent evt) {
        // A move triggers the same resync as a resize.
        handleBoundsChange(evt.getComponent());
    }
    
    private void handleBoundsChange(Component c) {
        // Other sources are ignored.
        if (!(c instanceof SyncedPanel)) {
            return;
        }
        if (((SyncedPanel)c).isSyncEnabled()) {
            SizeSyncPanel.syncChildSizesOf(owner);
        }
    }
}
