/*
 * Refreshes one SortManager and stops once the manager is disposed. With the guard flag non-zero,
 * it also stops while the tracker is busy or when there is neither a true snapshot flag nor
 * pending work. It runs the manager at once when the row's providers are not the manager's, and
 * re-schedules itself each second while a snapshot is in progress. Otherwise it applies the sort,
 * then executes the manager.
 */
package jcolumn.sort;

import jclient.IRecObservable;
import jclient.InstrumentState;

import twslaunch.jutils.thread.DelayedTask;

class RefreshTask implements Runnable {
    final SortManager owner;
    /**
     * When set, the one-second snapshot wait is skipped.
     */
    private boolean forced;

    RefreshTask( SortManager manager, boolean force ) {
        super();
        owner = manager;
        forced = force;
    }//RefreshTask()

    @Override
    public void run() {
        InstrumentState idMod;

        int aas = SnapshotSortableTickerColumn.guardFlag();
        boolean disting = SortManager.isDisposed(owner);

        if( disting )
            return;
        if( aas!=0 && SortManager.getTracker(owner).isBusy() )
            return;

        if( aas!=0
                && SortManager.getRow(owner).getPrimaryProvider() != SortManager.getProvider(owner)
                && SortManager.getRow(owner).getSecondaryProvider() != SortManager.getProvider(owner) ) {
            SortManager.execute(owner);
            return;
        }

        if( aas!=0 ) {
            boolean bidN = SortManager.getSnapshotFlag(owner) != null && SortManager.getSnapshotFlag(owner);
            if( !bidN && !SortManager.hasPending( owner ) )
                return;
        }

        // This lookup has no flag check, so the row's primary provider must be set.
        idMod = SortManager.getRow(owner).getPrimaryProvider().getStateRegistry().find( SortManager.getRow(owner) );

        // A snapshot still in progress is checked again one second later
        if( aas!=0 && !forced && !SortManager.isManual( owner )
                && !idMod.isClosed() && !idMod.isDelayed()
                && idMod.getMomentarilyType() == IRecObservable.MomentarilyType.SNAPSHOT ) {
            SortManager.setSnapshotFlag( owner, true);
            DelayedTask.schedule( 1*1000, this);
            return;
        }

        if( aas!=0 ) {
            if (SortManager.getSnapshotFlag(owner) == null) {
                SortManager.setSnapshotFlag(owner, Boolean.FALSE);
            }

            SortManager.applySort( owner );
        }

        SortManager.execute( owner );
    }//run(0)

}// RefreshTask
