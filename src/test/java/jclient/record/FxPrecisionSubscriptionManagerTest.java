package jclient.record;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Permissions;
import jclient.UniqueId;

import jfix.ColumnFilter;

class FxPrecisionSubscriptionManagerTest {

    private final Permissions permissions = ClientContext.getInstance().getPermissions();

    @AfterEach
    void revokeGrants() {
        permissions.setGranted("fx", false);
        permissions.setGranted("idealPro", false);
    }

    private static Contract2 fx(int conid, String exchange) {
        return new Contract2(conid, "EUR", ColumnFilter.FX, exchange, "USD");
    }

    @Test
    void fxContractsNeedHighPrecisionOnlyWithTheirPermissions() {
        FxPrecisionSubscriptionManager manager = new FxPrecisionSubscriptionManager();
        Contract2 idealPro = fx(12087792, "IDEALPRO");

        assertFalse(manager.needsHighPrecision(idealPro));
        assertFalse(manager.isIdealProContract(idealPro));

        permissions.setGranted("idealPro", true);
        assertTrue(manager.isIdealProContract(idealPro));
        assertFalse(manager.isIdealProContract(null));

        permissions.setGranted("fx", true);
        assertTrue(manager.isFxPrecisionContract(idealPro));
        assertTrue(manager.needsHighPrecision(idealPro));
    }

    @Test
    void recordedIdsMatchUntilTheContractIsRemoved() {
        FxPrecisionSubscriptionManager manager = new FxPrecisionSubscriptionManager();
        Contract2 contract = fx(1, "IDEALPRO");
        UniqueId live = UniqueId.next();
        UniqueId frozen = UniqueId.next();
        FxPrecisionSubscriptionManager.addSubscriptionTo(manager, contract, live);
        FxPrecisionSubscriptionManager.addSubscriptionTo(manager, contract, frozen);

        assertTrue(manager.hasSubscription(contract, live));
        assertTrue(manager.hasSubscription(contract, frozen));
        assertFalse(manager.hasSubscription(fx(2, "IDEALPRO"), live));
        assertFalse(manager.hasSubscription(contract, null));

        manager.removeSubscriptions(contract);
        assertFalse(manager.hasSubscription(contract, live));
    }

    @Test
    void refreshTellsListenersOnlyWithFxPermission() throws Exception {
        FxPrecisionSubscriptionManager manager = new FxPrecisionSubscriptionManager();
        AtomicInteger calls = new AtomicInteger();
        CountDownLatch told = new CountDownLatch(1);
        manager.addHighPrecisionListener(() -> {
            calls.incrementAndGet();
            told.countDown();
        });

        manager.refreshSubscriptions();
        Thread.sleep(800);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, calls.get());

        permissions.setGranted("fx", true);
        manager.refreshSubscriptions();
        assertTrue(told.await(5, TimeUnit.SECONDS));
        assertEquals(1, calls.get());
    }
}
