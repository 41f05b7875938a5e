/*
 * Exercises FyiManager against a NotificationModel made as a dynamic proxy that records the
 * listeners added and removed and every list passed to setConfigurationList. The manager takes
 * four Scheduler instances; the second and third are kept as refreshTask and changeTask so that
 * counting listeners can observe them. serverSends pushes one notification to each recorded
 * listener on the Swing event thread, the way a server update arrives. tearDown stops monitoring,
 * drops the proxy and sets the notification scope back to ALWAYS, because the tests change state
 * on the shared ClientContext.
 */
package feature.fyi;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.activityevent.ActivityEventScope;
import feature.common.db.AbstractDatabase;
import feature.fyi.lib.model.FYINotification;
import feature.fyi.lib.model.IFYINotificationListener$NotficationTypeUpdate;
import feature.fyi.lib.model.NotificationListener;
import feature.fyi.lib.model.NotificationModel;
import feature.fyi.lib.model.NotificationTypeHolder;
import feature.notification.NotificationManager;
import jclient.ClientContext;
import jutils.thread.ResultHandler;
import trader.common.tag.Tags;

/** The session's FYI store: items from the server's notifications, held back while paused, announced once, with the types and alerts. */
class FyiManagerTest {

    /**
     * The shared context instance, so anything a test registers or changes on it has to be undone
     * in tearDown or in a finally block.
     */
    private final ClientContext ctx = ClientContext.instance();
    private final List<NotificationListener> serverListeners = new ArrayList<>();
    private final List<List<?>> delistedSent = new ArrayList<>();
    private final Scheduler<Void> refreshTask = new Scheduler<>();
    private final Scheduler<Void> changeTask = new Scheduler<>();
    /**
     * Only the second and third schedulers are kept in fields; the first and fourth are not
     * observed by these tests.
     */
    private final FyiManager manager = new FyiManager(new Scheduler<>(), refreshTask, changeTask, new Scheduler<>());

    /** The session's notification model, as far as the FYI manager uses it. */
    private void serverModel() {
        ctx.register(NotificationModel.class, (NotificationModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { NotificationModel.class }, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "addListener": serverListeners.add((NotificationListener) args[0]); break;
                        case "removeListener": serverListeners.remove(args[0]); break;
                        case "setConfigurationList": delistedSent.add(new ArrayList<>((List<?>) args[0])); break;
                        default: break;
                    }
                    // A proxy handler must return a value that fits a primitive return type, since
                    // null would fail on unboxing, so boolean methods get false, int methods get 0
                    // and all others get null.
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
                }));
    }

    @AfterEach
    void tearDown() {
        manager.stopMonitoring();
        ctx.unregister(NotificationModel.class);
        ctx.getSettings().getActivitySettings().setNotificationScope(ActivityEventScope.ALWAYS);
    }

    private void serverSends(String id, long time) throws Exception {
        FYINotification n = new FYINotification(1, new NotificationTypeHolder("DIV"), id, new Date(time), "Head " + id, "Body", false, null, false);
        // Iterating a copy lets a listener call removeListener during the loop without a
        // ConcurrentModificationException on serverListeners.
        SwingUtilities.invokeAndWait(() -> new ArrayList<>(serverListeners)
                .forEach(l -> l.onNotificationsAdded(IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, List.of(n))));
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        manager.getItems().forEach(i -> ids.add(i.getId()));
        return ids;
    }

    @Test
    void serverNotificationsBecomeItemsAndArePausedAndDropped() throws Exception {
        serverModel();
        manager.startMonitoring();
        assertTrue(manager.isEnabled() && manager.isActive());
        serverSends("n1", 1000);
        assertEquals(List.of("n1"), ids());
        assertTrue(manager.isLoaded());

        // While paused, n2 is only counted as pending. Resuming releases it, and the empty
        // invokeAndWait waits for that work on the event thread. The list then puts time 2000
        // ahead of 1000.
        manager.pauseMonitoring();
        serverSends("n2", 2000);
        assertEquals(List.of("n1"), ids(), "held back while paused");
        assertEquals(1, manager.getPendingCount());
        manager.resumeMonitoring();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(List.of("n2", "n1"), ids(), "newest first");
        assertEquals(0, manager.getPendingCount());

        manager.stopMonitoring();
        assertTrue(serverListeners.isEmpty(), "stopping leaves the server's model");
        assertFalse(manager.isEnabled());
    }

    @Test
    void newItemsAreAnnouncedOnceAndKnownOnesUpdatedInPlace() throws Exception {
        List<String> posted = new ArrayList<>();
        Object before = ctx.getServices().lookup(NotificationManager.BEAN_NAME);
        // Replaces the NotificationManager bean with one whose post feeds the text straight into
        // posted, so announcements can be counted; the finally block restores the earlier bean or
        // unregisters this one.
        ctx.getBeanRegistry().register(NotificationManager.BEAN_NAME, new NotificationManager() {
            @Override
            public void post(Consumer<ResultHandler> text, Runnable action) {
                text.accept(r -> posted.add(String.valueOf(r)));
            }
        });
        List<Object> inserted = new ArrayList<>();
        // Every change event in this test must be a MASS_INSERT; the listener keeps each one so
        // that batches can be counted.
        manager.addListener(e -> {
            assertEquals(AbstractDatabase.ChangeStateType.MASS_INSERT, e.getType());
            inserted.add(e);
        });
        try {
            manager.addItems(List.of(new FyiItem("a", "A", "", null, 1)));
            assertTrue(posted.isEmpty(), "the first batch is not announced");
            FyiItem a = manager.getItemById("a");
            // b is new and a is already known. The batch gives one insert event, a keeps its
            // object and takes the new name A2, and only B is announced.
            manager.addItems(List.of(new FyiItem("b", "B", "", null, 2), new FyiItem("a", "A2", "", null, 1)));
            assertEquals(2, inserted.size(), "one insert event per batch with new items");
            assertSame(a, manager.getItemById("a"));
            assertEquals("A2", a.getName());
            assertEquals(List.of(Tags.FYI_NOTIFICATION.format(new String[] { "B" })), posted);

            // With scope NEVER, neither the new item c nor showNotification posts anything. Back
            // at ALWAYS, showNotification posts the silent text formatted with the user u1.
            ctx.getSettings().getActivitySettings().setNotificationScope(ActivityEventScope.NEVER);
            manager.addItems(List.of(new FyiItem("c", "C", "", null, 3)));
            manager.showNotification("u1", "c", true, null);
            assertEquals(1, posted.size(), "notifications are off");
            ctx.getSettings().getActivitySettings().setNotificationScope(ActivityEventScope.ALWAYS);
            manager.showNotification("u1", "c", true, null);
            assertEquals(Tags.FYI_NOTIFICATION_SILENT.format(new String[] { "u1" }), posted.get(1));
        } finally {
            if (before != null) {
                ctx.getBeanRegistry().register(NotificationManager.BEAN_NAME, before);
            } else {
                ctx.getBeanRegistry().unregister(NotificationManager.BEAN_NAME);
            }
        }
    }

    /**
     * A listener that only counts state changes; it is attached to the refresh and change
     * schedulers.
     */
    private static jutils.Listener<Void> counting(AtomicInteger count) {
        return new jutils.Listener<Void>() {
            @Override
            public void onStateChanged(Void value) {
                count.incrementAndGet();
            }
        };
    }

    @Test
    void typesAndAlertsMergeAndSubscriptionsGoToTheServer() throws Exception {
        AtomicInteger changes = new AtomicInteger();
        AtomicInteger refreshes = new AtomicInteger();
        changeTask.addListener(counting(changes));
        refreshTask.addListener(counting(refreshes));
        serverModel();
        manager.startMonitoring();

        // Across these calls the change scheduler fires once, on the rename of DIV. The second
        // alert has the same id as the first, so one alert remains. XX never becomes a type, as
        // getType returns null for it below.
        manager.markTypesRead(List.of(new FyiType("DIV", "Dividends")));
        manager.updateConfigurations(List.of(new FyiType("DIV", "Dividends"), new FyiType("XX", "Unknown")));
        manager.updateConfigurations(List.of(new FyiType("DIV", "Dividend notices")));
        manager.updateAlerts(List.of(new FyiAlert("al", new FyiTypeId("DIV"), "t", 1, true)));
        manager.updateAlerts(List.of(new FyiAlert("al", new FyiTypeId("DIV"), "t2", 1, false)));
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, changes.get(), "only a changed configuration is told");
        assertEquals("Dividend notices", manager.getType("DIV").getName());
        assertEquals(2, refreshes.get());
        assertEquals(1, manager.getAlerts().size());

        // Unsubscribing DIV sends the list of unsubscribed type ids, here only DIV, through
        // setConfigurationList. The same calls for the unknown XX send nothing and create no type.
        manager.updateSubscription(new FyiType("DIV", "x"), false);
        assertFalse(manager.getType("DIV").isSubscribed());
        assertEquals(List.of(List.of("DIV")), delistedSent);
        manager.updateSubscription(new FyiType("XX", "x"), false);
        manager.markDisclaimerRead(new FyiType("XX", "x"));
        assertEquals(1, delistedSent.size(), "an unknown type changes nothing");
        assertNull(manager.getType("XX"));
        manager.markDisclaimerRead(new FyiType("DIV", "x"));
        assertTrue(manager.getType("DIV").isDisclaimerRead());
    }
}
