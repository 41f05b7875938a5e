package jclient;

/**
 * Drives the ticker shown in a header: the contract it shows and its top of book.
 */
public interface TickerController {

    /** The top of book of the shown contract. */
    TopView getTopView();

    /** Shows the given contract; Contract.NONE shows none. */
    void setContract(Contract contract);

    /** The contract shown now. */
    Contract getSelectedContract();
}
