package cybezo.financials;

import jclient.Contract2;

/**
 * Callbacks for one security's company financials. The contract passed back tells the listener
 * which security the loaded data or failure concerns.
 */
public interface FinancialsListener {

    /**
     * Inform the listener that the data it requested is being loaded
     * Although this may have already been done, and that this call is from
     * another listener that has triggered it.  Multiple calls are therefore
     * to be expected
     */
    public void onDataLoading();

    /**
     * Inform the listener that the data it has requested has been loaded
     * The data provided is for the security specified and it must choose whether
     * this serves its requirements
     */
    public void onLoaded(Contract2 con, CompanyFinancials data);

    /**
     * Inform the listener that data retrieval has failed
     */
    public void onFailed(Contract2 con, String message);


}
