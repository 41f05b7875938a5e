package jclient;

import veldaren.frozentable.FrozenTableLocation;

/**
 * The frozen columns of a table: a table beside the main one, on its left or right, over the same
 * page rows and sharing its row selection, that does not scroll sideways.
 */
public class DefaultFrozenCustomTable extends CustomTable {

    private final CustomTable owner;
    private final FrozenTableLocation location;

    public DefaultFrozenCustomTable( CustomTable owner, BlotterComponent page, FrozenTableLocation location) {
        super( page);
        this.owner = owner;
        this.location = location;
        setAutoCreateColumnsFromModel( false);
        setSelectionModel( owner.getSelectionModel());
        setRowHeight( owner.getRowHeight());
    }

    /** The table whose columns this one freezes. */
    @Override
    public CustomTable mainTable() {
        return owner;
    }

    @Override
    public boolean isFrozenColumnsTable() {
        return true;
    }

    public FrozenTableLocation getFrozenLocation() {
        return location;
    }
}
