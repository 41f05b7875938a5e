package jclient;

import jalrotor.def.AccountSpec;

/**
 * A labelled row heading a group of account or model rows; found in its table by its key.
 */
public class HeaderRow extends ChangeableRow {

    private final String label;
    private final String key;

    public HeaderRow( Object owner, String label, AccountSpec spec, String key, boolean deletable) {
        super( owner);
        this.label = label == null ? "" : label;
        this.key = key;
        setRowType( HEADER_ROW);
        setAccountSpec( spec);
        setDeletable( deletable);
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }

    /** Refreshes the child rows, then this row, so its totals follow theirs. */
    public void recalculate() {
        for ( TableRow child : getChildren()) {
            if ( child instanceof HeaderRow) {
                ( (HeaderRow) child).recalculate();
            } else {
                child.refresh();
            }
        }
        refresh();
        fireChanged();
    }
}
