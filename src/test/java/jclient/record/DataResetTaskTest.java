/*
 * Checks two reset tasks against a private ClientContext that each test installs as the global one
 * and the @AfterEach removes again. The first test runs a resubscribe task built from a reset that
 * asked to keep the updater, then reads the updater's state. The second test marks a registered
 * contract's deep book as subscribed and suspended, runs a deep reset and expects the subscription
 * to be gone.
 */
package jclient.record;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.DeepRecord;

class DataResetTaskTest {

    /**
     * A new context per test instance, built with a null argument, so no other test's state is
     * seen.
     */
    private final ClientContext context = new ClientContext(null);

    @AfterEach
    void noSession() {
        // Installing null removes the global context, so later tests do not pick up this one.
        ClientContext.install(null);
    }

    @Test
    void resubscribeKeepsTheUpdaterEnabledWhenTheResetAskedForIt() {
        // Installed before the tasks are built, so anything they look up through the global
        // context finds this one.
        ClientContext.install(context);
        // The true argument is the request to keep the updater enabled that the assertion below
        // checks.
        MarketDataResetTask reset = new MarketDataResetTask(new RecordOwner(context), true);
        new MarketDataResubscribeTask(new MarketDataDesubscribeListener(reset),
                new Contract2(1, "ABC", null, "SMART", "USD")).run();
        assertTrue(context.getUpdater().isEnabled());
    }

    @Test
    void deepResetDropsTheSuspendedSubscription() {
        ClientContext.install(context);
        Contract2 contract = new Contract2(2, "ABC", null, "SMART", "USD");
        // Registered so the deep reset can find the contract through the context's registry.
        context.getRegistry().register(contract);
        // The DEEP flag marks the contract's book as carrying deep data.
        contract.getMarketBook().getFlags().set(MarketDataType.DEEP, Boolean.TRUE);
        DeepRecord deep = contract.getMarketBook().getDeepRecord();
        // Subscribed and then suspended: the state the reset is expected to clear.
        deep.markSubscribed();
        deep.setSuspended(true);
        new DeepDataResetTask(new RecordOwner(context)).run();
        assertFalse(deep.isSubscribed());
    }
}
