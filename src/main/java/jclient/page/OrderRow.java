package jclient.page;

/** A row of a page as its tooltips see it: which tooltip the row's contract gets. */
public interface OrderRow {

    /** Whether the row's symbol cell shows the contract's own tooltip. */
    boolean hasSymbolTooltip();

    /** Whether the row's contract is a crypto currency, which has a tooltip of its own. */
    boolean isCrypto();

    /** The id of the row's contract. */
    int id();
}
