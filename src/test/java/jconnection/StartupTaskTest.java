package jconnection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;
import jfix.ProxyMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Work after a logon answer: the queued startup work runs once, on the first logon only. */
class StartupTaskTest {

    private final List<String> ran = new CopyOnWriteArrayList<>();

    @AfterEach
    void reset() {
        StartupController.setStartupDone(false);
    }

    private void await(String name, long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (!ran.contains(name) && System.currentTimeMillis() < until) {
            Thread.sleep(10);
        }
    }

    @Test
    void queuedStartupWorkRunsOnceOnTheFirstLogon() throws Exception {
        StartupController.setStartupDone(false);
        StartupController controller = new StartupController();
        ClientContext.instance().getStartupTasks().add(() -> ran.add("first"));
        controller.onLogon(new ProxyMessage("35=A"), false);
        await("first", 1500);
        assertEquals(List.of("first"), ran);
        assertTrue(ClientContext.instance().getStartupTasks().isEmpty(), "run work is dropped");

        Runnable late = () -> ran.add("late");
        ClientContext.instance().getStartupTasks().add(late);
        new StartupTask(controller, new ProxyMessage("35=A"), false).run();
        await("late", 300);
        assertEquals(List.of("first"), ran, "a repeated logon does not complete the startup again");
        ClientContext.instance().getStartupTasks().remove(late);
    }
}
