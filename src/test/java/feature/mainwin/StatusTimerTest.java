package feature.mainwin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.Test;

/** The status bar clock: listeners get the formatted time on the event thread, and it restarts after a stop. */
class StatusTimerTest {

    @Test
    void listenerGetsTheTimeOnTheEventThreadAndTheClockRestartsAfterStop() throws Exception {
        StatusTimer timer = new StatusTimer();
        BlockingQueue<Object> ticks = new ArrayBlockingQueue<>(16);
        ChangeListener listener = e -> ticks.offer(SwingUtilities.isEventDispatchThread() ? e.getSource() : "off EDT");
        try {
            assertTrue(timer.addChangeListener(listener));
            timer.start();
            Object first = ticks.poll(3, TimeUnit.SECONDS);
            assertTrue(first instanceof String && !((String) first).isEmpty() && !"off EDT".equals(first), String.valueOf(first));
            timer.stop();
            ticks.clear();
            timer.start();
            assertNotNull(ticks.poll(3, TimeUnit.SECONDS), "restarted clock ticks again");
        } finally {
            timer.removeChangeListener(listener);
            timer.stop();
        }
    }
}
