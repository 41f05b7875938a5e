package feature.optionhedger;

/**
 * An entry the hedge table lists: an underlying row or one of its account rows.
 */
public interface HedgeEntry extends UnderlyingOrAccount {

    /** Switches the entry between its expanded and condensed views. */
    void toggleExpansion();

    /** Options to write on the call side, in contracts. */
    int getCallHedge();

    /** Options to write on the put side, in contracts. */
    int getPutHedge();
}
