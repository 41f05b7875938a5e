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

    /** The contract whose data is shown now: the session's instance of the selected contract. */
    Contract getCurrentContract();

    /** Starts following the market data of the shown contract. */
    void startObserving();

    /** Stops following the market data; the last values stay shown. */
    void stopObserving();

    /** Stops observing and lets go of the contract. */
    void destroy();
}
