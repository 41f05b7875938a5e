/*
 * Wraps a SortManager as a SortableItem so queued sort work can be ordered, run and withdrawn.
 * Priority and timestamp are read from the manager, activate runs it, and deactivate either runs
 * it or removes its key from the manager's queue. compareTo orders items by timestamp and, when
 * the mode flag is zero, breaks ties by priority.
 */
package jcolumn.sort;

class EntryComparable implements SortableItem {
    final SortManager owner;

    private EntryComparable( SortManager manager ) {
        super();
        owner = manager;
    }//EntryComparable()

    /**
     * The marker argument is not kept; only the manager is stored.
     */
    EntryComparable( SortManager manager, SortMarker2 marker ) {
        this( manager );
    }//EntryComparable(2)

    @Override
    public int getPriority() {
        return SortManager.priorityOf( owner);
    }//getPriority(0)

    @Override
    public long getTimestamp() {
        return SortManager.timestampOf( owner );
    }//getTimestamp(0)

    @Override
    public void activate() {
        SortManager.execute( owner);
    }//activate(0)

    @Override
    public void deactivate() {
        int aas = SnapshotSortableTickerColumn.modeFlag();

        if( 0==aas
                && SortManager.getRow(owner).getPrimaryProvider() != SortManager.getProvider(owner)
                && SortManager.getRow(owner).getSecondaryProvider() != SortManager.getProvider(owner) ) {
            SortManager.execute( owner );
            return;
        }

        Boolean qBool = SortManager.getSnapshotFlag( owner );
        if( (0==aas) && (qBool==null ))
            SortManager.setSnapshotFlag( owner, Boolean.TRUE);

        SortManager.getQueue().remove( SortManager.getKey(owner) );
    }//deactivate(0)

    @Override
    public int compareTo( SortableItem other ) {
        int aas = SnapshotSortableTickerColumn.modeFlag();
        int rVal = 0;
        if( other==this )
            return 0;

        long myVal = SortManager.timestampOf( owner);
        // An earlier timestamp sorts first: 1000 against 1250 gives -250.
        rVal = (int)( myVal-other.getTimestamp() );
        if( aas!=0 )
            return rVal;

        if( rVal==0 ) {
            rVal = SortManager.priorityOf( owner);
            rVal -= other.getPriority();
        }
        return rVal;
    }//compareTo(1)

}// EntryComparable
