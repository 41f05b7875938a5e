package feature.futureselector;

import jclient.ContractRequest;

import jfix.ColumnFilter;
import jfix.RequestBase;

/**
 * Follows a continuous future ticker, "CONTFUT:" plus the future's symbol: asks the server for the
 * lead future of that symbol and hands the answer to the subscriber.
 */
class AccountChangeListener {
    private static final String PREFIX = "CONTFUT:";

    private final String ticker;

    AccountChangeListener(
            final String ticker) {
        this.ticker = ticker;
    }

    /** The future's symbol: the ticker without its "CONTFUT:" prefix. */
    String getSymbol() {
        return ticker.startsWith(PREFIX)
            ? ticker.substring(PREFIX.length())
            : ticker;
    }

    /** Requests the current lead future of the symbol; the subscriber gets the definition answer. */
    void subscribe(
            final FinancialValue subscriber) {
        final ContractRequest request =
            new ContractRequest(
                getSymbol(),
                "",
                ColumnFilter.FUTURES,
                0);
        request.setNeedContinuousLeadFutureOnly(
                true);
        Owner.context().symbolUtils()
            .sendRequest(
                    (RequestBase) request,
                    subscriber);
    }
}
