package trader.alert.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jclient.ClientContext;
import org.junit.jupiter.api.Test;
import trader.alert.AlertContext;
import trader.alert.data.Alert;
import trader.alert.data.AlertStatus;

/** The alert window's actions: marking alerts seen in the background, and switching one off. */
class AlertActionsTest {

    private final ClientContext client = new ClientContext(null);

    @Test
    void markingAlertsSeenRunsInTheBackgroundAndReportsEachOne() throws Exception {
        ClientContext.install(client);
        Alert first = new Alert(true);
        Alert second = new Alert(true);
        List<Alert> done = new CopyOnWriteArrayList<>();
        CountDownLatch latch = new CountDownLatch(2);
        new BatchAlertAction().executeAll(new Alert[] { first, second }, a -> { done.add(a); latch.countDown(); });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals(List.of(first, second), done);
        assertTrue(first.isHandled() && second.isHandled());
        assertEquals(2, client.getAlertStore().getAlerts().size());

        Alert seen = new Alert(true);
        seen.setHandled(true);
        new BatchAlertAction().execute(seen, done::add);
        assertSame(seen, done.get(2), "an alert already seen is reported at once");
        assertEquals(2, client.getAlertStore().getAlerts().size());
    }

    @Test
    void deactivatingSwitchesTheAlertOffKeepsAndSelectsIt() {
        AlertContext context = new AlertContext(client.getAlertStore());
        Alert alert = new Alert(true);
        new DeactivateAction().perform(context, alert);
        assertTrue(alert.isDeactivated());
        assertEquals(AlertStatus.INACTIVE, alert.getState());
        assertSame(alert, context.getAlerts().get(0));
        assertSame(alert, context.getAlertTable().getSelected());
    }
}
