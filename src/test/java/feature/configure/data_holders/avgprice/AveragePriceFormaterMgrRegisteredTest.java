/*
 * Checks that client services built on a scheduled executor hold an average price format manager
 * under the name "AveragePriceFormaterMgr". It also checks that setting two decimals on the
 * blotter format gives a grouped price with two decimals.
 */
package feature.configure.data_holders.avgprice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import jclient.ClientServices;

import org.junit.jupiter.api.Test;

/** A session's services come with the average price formats registered under the name the blotter columns look up. */
class AveragePriceFormaterMgrRegisteredTest {

    @Test
    void sessionServicesHoldTheFormatsUnderTheirName() {
        // The services are given this executor; finally shuts it down even when an assertion
        // fails.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        try {
            Object mgr = new ClientServices(executor).get("AveragePriceFormaterMgr");
            assertTrue(mgr instanceof AveragePriceFormaterMgr);
            AveragePriceFormaterMgr formats = (AveragePriceFormaterMgr) mgr;
            formats.setDecimals(AveragePriceFormaterMgr$TYPE.BLOTTER, 2, 2);
            // With the minimum and maximum both at 2, 1234.5 prints as "1,234.50", with grouping
            // and a padded trailing zero.
            assertEquals("1,234.50", formats.getFormat(AveragePriceFormaterMgr$TYPE.BLOTTER).format(1234.5));
        } finally {
            executor.shutdownNow();
        }
    }
}
