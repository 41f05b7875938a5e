package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

import jclient.page.grouping.ValueProvider;

import jtable.basic.RowCollection;
import jtable.basic.RowCollectionImpl;
import jtable.row.RowGroup;

import jutils.Quantity;

/**
 * The row heading a group of rows of a page (an account, a side, an expiry...). Its values are
 * computed from the rows of the group by the columns that can, and kept until the group changes.
 */
public abstract class PositionEntry extends OrderRow {

    /** A value not computed or not computable. */
    public static final double NO_VALUE = Double.MAX_VALUE;

    private final BlotterComponent owner;
    private final AccountSpec accountSpec;
    private final Map<Object, Double> values = new ConcurrentHashMap<>();
    private volatile RowGroup rowGroup;
    private volatile boolean approximate;
    private volatile int flags;

    protected PositionEntry( BlotterComponent owner, Contract2 model, AccountSpec account) {
        super( GROUP_ROW, "");
        this.owner = owner;
        this.accountSpec = account != null ? account : AccountSpec.EMPTY;
        if ( model != null) {
            setContract( model);
        }
        setAccount( this.accountSpec.getAccountId());
    }

    protected PositionEntry( BlotterComponent owner, AccountSpec account) {
        this( owner, null, account);
    }

    /** The page the group is shown in. */
    public BlotterComponent getOwner() {
        return owner;
    }

    public AccountSpec getAccountSpec() {
        return accountSpec;
    }

    public boolean isAllAccounts() {
        return accountSpec.isAll();
    }

    /** The key the rows of the group share. */
    public RowGroup getRowGroup() {
        return rowGroup;
    }

    public void setRowGroup( RowGroup rowGroup) {
        this.rowGroup = rowGroup;
    }

    /** The order rows of the group. */
    public RowCollection<OrderRow> childRows() {
        RowCollectionImpl<OrderRow> rows = new RowCollectionImpl<>();
        for ( TableRow child : getChildren()) {
            if ( child instanceof OrderRow) {
                rows.addRow( (OrderRow) child);
            }
        }
        return rows;
    }

    /** The group holds more than one row. */
    public boolean isComposite() {
        return getChildren().size() > 1;
    }

    /** Whether the column can compute a value for the group. */
    public boolean supports( ValueProvider provider) {
        return provider != null;
    }

    /** Whether a position column gives the group a value of its own. */
    public boolean supports( jclient.ValueProvider provider) {
        return provider != null;
    }

    /** The column's value for the group, computed once until recalculate(); NO_VALUE when the column computes none. */
    public double getValue( Object column, boolean processed) {
        Object key = processed ? column : new ProcessedKey( column);
        if ( column instanceof jclient.ValueProvider && !( column instanceof ValueProvider)) {
            return values.computeIfAbsent( key, k -> ( (jclient.ValueProvider) column).computeValue( this, childRows(), processed));
        }
        if ( !( column instanceof ValueProvider)) {
            return NO_VALUE;
        }
        return values.computeIfAbsent( key, k -> ( (ValueProvider) column).computeValue( this, childRows(), processed, false));
    }

    public double getColumnValue( Object column, boolean processed) {
        return getValue( column, processed);
    }

    public double valueOf( Object column, boolean processed) {
        return getValue( column, processed);
    }

    public double valueFor( Object column, boolean processed) {
        return getValue( column, processed);
    }

    /** What the column adds to its value, such as a quantity; null when it adds nothing. */
    public Quantity getQuantity( Object column, boolean processed) {
        return column instanceof ValueProvider ? ( (ValueProvider) column).getExtraInfo( this, childRows(), processed, false) : null;
    }

    /** Forgets the computed values; the rows show them anew. */
    public void recalculate() {
        values.clear();
        fireChanged();
    }

    /** The group is gone: its values and rows are dropped. */
    public void release() {
        values.clear();
        for ( TableRow child : getChildren()) {
            removeChild( child);
        }
    }

    /** The contract id of the group's contract. */
    public int getConId() {
        return getContract().getConid();
    }

    /** Some value of the group is estimated, e.g. from a row without a price. */
    public boolean hasApproximateValue() {
        return approximate;
    }

    public void setApproximateValue( boolean approximate) {
        this.approximate = approximate;
    }

    /** Display flags of the group; bit 0 marks a highlighted group. */
    public int getFlags() {
        return flags;
    }

    public void setFlags( int flags) {
        this.flags = flags;
    }

    /** Key of a value computed without processing, apart from the processed one. */
    private static final class ProcessedKey {
        private final Object column;

        ProcessedKey( Object column) {
            this.column = column;
        }

        @Override
        public boolean equals( Object o) {
            return o instanceof ProcessedKey && ( (ProcessedKey) o).column == column;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode( column);
        }
    }
}
