package trader.order.confirm.muni;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * Source of the quotes a municipal bond confirmation compares: the bond, the order state the
 * quotes are judged against, and the updates of the tracked bonds' market data.
 */
public interface DefinitionSource {

    /** Whether the contract's quote counts for the order. */
    boolean isIncluded(Contract2 contract);

    /** Whether the comparison is shown to the user. */
    boolean isVisible();

    /** The session the quotes come from. */
    ClientContext getSession();

    /** Whether the comparison waits until the user asks for it. */
    boolean isDeferred();

    /** The order state quotes are judged against. */
    MuniOrderState getState();

    /** The bond of the order. */
    Contract2 getBond();

    /**
     * Called when the market data of a tracked bond changed (Contract2.NONE forces an evaluation);
     * returns whether the source still wants updates.
     */
    boolean onUpdate(Contract2 bond);
}
