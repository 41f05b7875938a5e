package trader.order.util;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

class MarkPriceGuardTest {

    private static Order cashOrder(Contract2 contract) {
        Order order = new Order(contract);
        order.setCashQuantity(5000);
        return order;
    }

    /** A cash order without a mark price waits for it and is allowed once it arrives. */
    @Test
    void cashOrderWaitsForTheMarkPriceAndIsAllowedWhenItArrives() throws Exception {
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        CompletableFuture<Boolean> allowed = MarkPriceGuard.isCashOrderAllowed(cashOrder(contract));
        assertFalse(allowed.isDone(), "no mark price yet, so the guard must wait for the fetch");

        contract.getMarketData().setMarkPrice(142.5);
        assertTrue(allowed.get(2, TimeUnit.SECONDS));
    }

    /** Orders that need no fetch answer at once; a fetch that cannot be made refuses the order. */
    @Test
    void answersAtOnceWithoutFetchAndRefusesWhenTheFetchFails() throws Exception {
        Contract2 plain = new Contract2(8315, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        CompletableFuture<Boolean> noCash = MarkPriceGuard.isCashOrderAllowed(new Order(plain));
        assertTrue(noCash.isDone() && noCash.get());

        Contract2 marked = new Contract2(8316, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
        marked.getMarketData().setMarkPrice(190.0);
        CompletableFuture<Boolean> known = MarkPriceGuard.isCashOrderAllowed(cashOrder(marked));
        assertTrue(known.isDone() && known.get());

        // A contract that names no instrument cannot be asked for its mark price.
        Contract2 empty = new Contract2(0, "", ColumnFilter.STOCK, "SMART", "USD");
        assertFalse(MarkPriceGuard.isCashOrderAllowed(cashOrder(empty)).get(2, TimeUnit.SECONDS));
    }
}
