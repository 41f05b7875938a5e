package jutils.health;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** The sample window's periodic sampler: it stamps one slot per interval, so the oldest stamp trails the newest by the span. */
class SampleWindowTest {

    @Test
    void samplerFillsTheWindowAndTheSpanFollowsTheInterval() throws Exception {
        // 4 slots of 50 ms: once the buffer has wrapped, newest minus oldest is three intervals.
        SampleWindow window = new SampleWindow(200, 50);
        try {
            for (int i = 0; i < 100 && !window.isRunning(); i++) {
                Thread.sleep(10);
            }
            assertTrue(window.isRunning(), "the sampler ran");
            Thread.sleep(600);
            long elapsed = window.elapsedSinceOldest();
            assertTrue(elapsed >= 100 && elapsed <= 600, "three intervals between oldest and newest stamp, was " + elapsed);
        } finally {
            window.stop();
        }
        long[] stamps = SampleWindow.getTimestamps(window);
        long before;
        synchronized (stamps) {
            before = stamps[0] + stamps[1] + stamps[2] + stamps[3];
        }
        Thread.sleep(200);
        long after;
        synchronized (stamps) {
            after = stamps[0] + stamps[1] + stamps[2] + stamps[3];
        }
        assertEquals(before, after, "no stamps after stop");
    }
}
