package feature.tape.navigation;

import jclient.Contract2;
import jclient.record.ClearingResult;

/**
 * The tape view a tape query client works for: it names the client, holds the contract and the
 * market data permission of the view, and shows the messages about the queries.
 */
public interface TapeQueryContext {

    /** The key the view's query client is registered under. */
    String getKey();

    /** The number of the view's query client. */
    int getClientId();

    /** What the view shows, for the log. */
    String getDescription();

    /** The contract whose tape is shown. */
    Contract2 getContract();

    /** The market data permission of the view. */
    ClearingResult getRecord();

    /** Shows the message of a failed query. */
    void showError(String message);

    /** Shows that a query failed before it reached the service; guid names the failure. */
    void showQueryError(String guid);

    /** Shows that the connection to the historical data service was lost. */
    void showDisconnectMessage(String message);

    /** Shows a status message, e.g. that the service suspended the queries. */
    void showStatusMessage(String message);
}
