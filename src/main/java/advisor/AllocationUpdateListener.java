package advisor;

import java.lang.ref.WeakReference;

import jalrotor.models.Callback;

import jclient.TableRow;

/**
 * Takes the groups loaded for a row's account: a row still alive is shown again and, unless it is
 * being edited in a modal dialog, its allocation is worked out anew.
 */
final class AllocationUpdateListener implements Callback<GroupedAllocationParams> {
    private final AbstractFaRequests<?> owner;
    private final WeakReference<TableRow> row;
    private final boolean wasModal;

    AllocationUpdateListener(AbstractFaRequests<?> owner, WeakReference<TableRow> row, boolean wasModal) {
        this.owner = owner;
        this.row = row;
        this.wasModal = wasModal;
    }

    @Override
    public void execute(GroupedAllocationParams groups) {
        TableRow target = row.get();
        if (target == null) {
            return;
        }
        if (!wasModal && groups != null) {
            owner.loadAllocations(target);
        }
        target.fireChanged();
    }
}
