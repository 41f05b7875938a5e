/*
 * Tests the price history navigator with a bar loader and a permission stubbed in place. A load is
 * started, the permission is withdrawn and a second load is asked for. Only then does the loader
 * answer, after which no rows may be shown for the contract.
 */
package feature.pricehistory.navigation;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.ClearingResult;

import jfix.ColumnFilter;

/** Paging through a contract's daily bars, and what is shown when the data may not be shown. */
class PriceHistoryNavigatorTest {

    /** Holds the one request in flight; a cancelled request is never answered. */
    private static final class Loader implements PriceHistoryNavigator.BarLoader {
        /**
         * The last request's contract and navigator; answer() delivers to this navigator only if
         * cancel() has not cleared it.
         */
        Contract2 contract;
        PriceHistoryNavigator navigator;

        @Override
        public void request(Contract2 contract, long endTime, int count, PriceHistoryNavigator navigator) {
            this.contract = contract;
            this.navigator = navigator;
        }

        @Override
        public void cancel() {
            navigator = null;
        }

        @Override
        public void destroy() {
        }

        void answer() {
            // A cancelled request leaves navigator null, so nothing is delivered.
            if (navigator != null) {
                navigator.onRowsLoaded(contract, List.of());
            }
        }
    }

    private static final class Permission extends ClearingResult {
        /**
         * Starts allowed; the test sets it to false between the two loads.
         */
        boolean allowed = true;

        @Override
        public boolean isAllowed() {
            return allowed;
        }

        @Override
        public void onPermissionsChanged() {
        }
    }

    @Test
    void aLoadInFlightIsNotShownOnceThePermissionIsWithdrawn() {
        Loader loader = new Loader();
        Permission permission = new Permission();
        PriceHistoryNavigator navigator = new PriceHistoryNavigator() {
            @Override
            protected void onRowsChanged() {
            }
        };
        navigator.init(loader, permission);
        Contract2 contract = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

        navigator.load(contract);
        permission.allowed = false;
        navigator.load(contract);
        loader.answer();

        // Whether the navigator cancelled the first request or ignored its late answer, no rows
        // are stored.
        assertNull(navigator.rows(contract), "the earlier request's bars are not shown");
    }
}
