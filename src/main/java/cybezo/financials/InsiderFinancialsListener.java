package cybezo.financials;

import feature.company.fundamentals.data.insiderinst.InsiderHoldings;
import jclient.Contract2;

/**
 * FinancialsProvider calls onFailed instead of onLoaded while its holdings are still empty, and
 * removes the listener after either call.
 */
public interface InsiderFinancialsListener {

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
    public void onLoaded(Contract2 con, InsiderHoldings insinst);

    /**
     * Inform the listener that data retrieval has failed
     */
    public void onFailed(Contract2 con, String message);


}
