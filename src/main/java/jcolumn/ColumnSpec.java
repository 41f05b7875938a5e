package jcolumn;

import ji18n.Language;

import jfix.ColumnFilter;

/**
 * Base Specification class, allows to filter specs and controls sorting.
 */
public class ColumnSpec implements Comparable<ColumnSpec>, ColumnCategory {

    /** The spec of columns that name no other, and the one of volume columns. */
    public static final ColumnSpec DEFAULT = new ColumnSpec(0, "Default");
    public static final ColumnSpec VOLUME = new ColumnSpec(5, "Volume");
    public static final ColumnSpec QUANTITY = new ColumnSpec(6, "Quantity");
    public static final ColumnSpec SWEEP_TO_FILL = new ColumnSpec(7, "Sweep To Fill");
    public static final ColumnSpec SUBMITTER = new ColumnSpec(8, "Submitter");
    public static final ColumnSpec ACCEPT_TIME = new ColumnSpec(9, "Accept Time");
    public static final ColumnSpec STATUS = new ColumnSpec(10, "Status");
    public static final ColumnSpec VOLATILITY = new ColumnSpec(11, "Volatility");
    public static final ColumnSpec EXCHANGE = new ColumnSpec(12, "Exchange");
    public static final ColumnSpec TIME_VALUE = new ColumnSpec(13, "Time Value");
    public static final ColumnSpec STOP_PRICE = new ColumnSpec(14, "Stop Price");
    public static final ColumnSpec TRADES = new ColumnSpec(15, "Trades");
    public static final ColumnSpec EXPAND_COLLAPSE = new ColumnSpec(16, "Expand Collapse");
    public static final ColumnSpec DIVIDENDS = new ColumnSpec(17, "Dividends");
    public static final ColumnSpec SEPARATOR = new ColumnSpec(18, "Separator");
    
    protected final int    order;
    protected final String label;

    /**
     * Defaults to 0 when the two-argument constructor is used.
     */
    protected final int width;

    /**
     * @return label
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return order
     */
    public int getOrder() {
        return order;
    }

    /** The spec's numeric code: its order, unique among the specs. */
    public int getCode() { return order; }

    public ColumnSpec(int order,
            String label) {
        this(order, label, 0);
    }

    public ColumnSpec(int order,
                      String label,
                      int width) {    	
        this.order = order;
        this.label = label;
        this.width = width;
    }

    @Override
    public ColumnSpec[] getSpecs() {
        return new ColumnSpec[] { this };
    }

    @Override
    public int compareTo(ColumnSpec o) {
        return compareInts( this.order, o.order );
    }

    /**
     * Specs sort ascending by order, e.g. orders 2 and 5 give -1, equal orders
     * give 0.
     */
    private static int compareInts( int intA, int intB ) {
        if (intA < intB) {
            return -1;
        }
        
        return ( intA == intB )
                ? 0
                : 1;
    }

    @Override
    public String toString() {
        return Language.translate( label );
    }

    /**
     * The base spec accepts every filter; subclasses narrow this.
     */
    public boolean accepts( ColumnFilter filter ) {
        return true;
    }

    /**
     * Whether a row in the given state passes; by default the same test as accepts.
     */
    public boolean acceptsRecord( ColumnFilter rowFilter ) {
        return accepts( rowFilter );
    }

    /**
     * Whether this spec lets the filter through, as a row state test.
     */
    public boolean matches( ColumnFilter filter ) {
        return acceptsRecord( filter );
    }

    /**
     * Outside debug mode a null spec counts as none, just like ColumnSpecs.NONE.
     */
    public static boolean isNotNone( ColumnSpec columnSpec ) {
        final boolean debugMode = Column.isDebugMode();
        
        if (!debugMode &&
                columnSpec == null) {
            return false;
        }
        
        return columnSpec != ColumnSpecs.NONE;
    }
}
