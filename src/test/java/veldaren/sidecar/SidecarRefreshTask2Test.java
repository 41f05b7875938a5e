package veldaren.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A sidecar's window watcher hands the latest activation change to its handler a moment later,
 * once per burst, and drops it when the watcher was destroyed meanwhile.
 */
class SidecarRefreshTask2Test {

    /** Records the window events the watcher hands on. */
    private static final class Recorder extends SidecarEventListener {
        final List<WindowEvent> handled = new ArrayList<>();

        @Override
        protected void handleWindowEvent(WindowEvent e) {
            handled.add(e);
        }
    }

    private static void settle() throws Exception {
        Thread.sleep(400);
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void burstOfActivationChangesIsHandledOnceWithTheLatest() throws Exception {
        JFrame frame = new JFrame();
        Recorder recorder = new Recorder();
        try {
            WindowEvent activated = new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED);
            WindowEvent deactivated = new WindowEvent(frame, WindowEvent.WINDOW_DEACTIVATED);
            SwingUtilities.invokeAndWait(() -> {
                recorder.eventDispatched(activated);
                recorder.eventDispatched(deactivated);
                // a plain state change is not an activation change and is not taken
                recorder.eventDispatched(new WindowEvent(frame, WindowEvent.WINDOW_STATE_CHANGED));
            });
            settle();
            assertEquals(List.of(deactivated), recorder.handled);
        } finally {
            recorder.destroy();
            frame.dispose();
        }
    }

    @Test
    void pendingEventIsDroppedOnceTheWatcherIsDestroyed() throws Exception {
        JFrame frame = new JFrame();
        Recorder recorder = new Recorder();
        try {
            SwingUtilities.invokeAndWait(() -> {
                recorder.eventDispatched(new WindowEvent(frame, WindowEvent.WINDOW_ACTIVATED));
                recorder.destroy();
            });
            settle();
            assertEquals(List.of(), recorder.handled);
        } finally {
            frame.dispose();
        }
    }
}
