/*
 * Decides, without blocking, whether a cash-quantity order may proceed, based on whether its
 * contract already has a mark price. A shared static state, set to 96 when the class loads,
 * switches the checks on or off. While the state is non-zero, a cash order with no mark price
 * starts a quote request, and the request's callback completes the returned future. While the
 * state is zero, the future holds the order's cash flag as is and no request is made.
 * getCashQtyLimit reads the same state.
 */
package trader.order.util;

import feature.quotedetails.data.QuoteDataFetcher;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Order;
import jclient.record.KeepAlivePreference;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MarkPriceGuard {

    private static final Logger logger = LogManager.getLogger(MarkPriceGuard.class);
    /**
     * Shared by all callers. It is read again on each call and again in the fetch callback, so a
     * setState made while a request is pending changes how the reply is handled.
     */
    private static int state;

    /**
     * Completes with true at once when the order has no cash quantity or the mark price is already known,
     * otherwise requests the mark price and completes once the request is done.
     */
    public static CompletableFuture<Boolean> isCashOrderAllowed(Order order) {
        int currentState = getState();
        boolean c1 = order.isCashQty();
        if (currentState != 0) {
            if (c1) {
                // c1 now holds whether StringUtils.hasValue accepts the mark price of the record
                // fetched with KeepAlivePreference.AS_IS.
                c1 = StringUtils.hasValue(order.getContract().getMarketData().getRecord(KeepAlivePreference.AS_IS).getMarkPrice());
                if (currentState != 0) {
                    if (!c1) {
                        CompletableFuture<Boolean> cashOrderFuture = new CompletableFuture<>();
                        // The fetcher covers this one contract and no reference to it is kept. The
                        // lambda hands the order and the pending future to onMarkPriceFetched,
                        // which completes the future.
                        new QuoteDataFetcher(
                                Collections.singletonList(order.getContract()),
                                Arrays.asList(24, 380, 7),
                                3000,
                                ClientContext.instance(),
                                false,
                                MultiEcDataFetcher$FinishFetchStrategy.FINISH_WHEN_FIRST_CELL_FETCHED,
                                Arrays.asList(4, 5),
                                (list, aBoolean) -> onMarkPriceFetched(order, cashOrderFuture, list, aBoolean));
                        if (currentState == 0) {
                            StringUtils.setMode(StringUtils.getMode());
                        }
                        return cashOrderFuture;
                    }
                    c1 = true;
                }
            } else {
                c1 = true;
            }
        }
        return CompletableFuture.completedFuture(c1);
    }

    private static void onMarkPriceFetched(
            Order order, CompletableFuture<Boolean> cashOrderFuture, List fieldTypes, Boolean fetchedSuccessfully) {
        // The state is read when the callback runs, not when the request was sent. Only a non-zero
        // state completes the future: true on success, or false after logging the contract id.
        int currentState = getState();
        boolean x = fetchedSuccessfully;
        if (currentState != 0) {
            if (!x) {
                logger
                        .error(
                                "could not get mark price for contract {}. Mark price is needed for  determining a correct number of cash order's qty",
                                order.getContract().getConId());
            }
            cashOrderFuture.complete(fetchedSuccessfully);
        }
    }

    public static void setState(int state) {
        MarkPriceGuard.state = state;
    }

    public static int getState() {
        return state;
    }

    public static int getCashQtyLimit() {
        // With the default state of 96 this returns 0; it returns 52 only after setState(0).
        return getState() == 0 ? 52 : 0;
    }

    static {
        setState(96);
    }
}
