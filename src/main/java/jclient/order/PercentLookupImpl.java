package jclient.order;

/** An order that describes itself for the order status column and the log. */
public interface PercentLookupImpl {

    /**
     * The status text shown for the order; the flags choose which parts are included (in
     * order: the state, the fill, the warning and the reason).
     */
    String getStatusText( boolean state, boolean fill, boolean warning, boolean reason);

    /** A description of the order; detailed adds every attribute. */
    String describe( boolean detailed);
}
