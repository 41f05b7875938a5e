package feature.welcome;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import jclient.FrameDecorator;

import twslaunch.jclient.IToFrontAsGroupWindow;
import twslaunch.jutils.thread.DelayedTask;

/**
 * Restores the saved stacking of top-level windows at start-up: keeps the windows in z-order,
 * the frames still waiting to be restored, and whether the restore has finished.
 */
class Flags {
    /** Delay between two checks of the frames still waiting. */
    private static final int CHECK_DELAY_MS = 250;

    private final List<IToFrontAsGroupWindow> windows = new ArrayList<>();
    private final Set<Object> pending = new LinkedHashSet<>();
    private final DelayedTask delayedTask;
    private boolean done;

    Flags() {
        delayedTask = DelayedTask.create(CHECK_DELAY_MS, () -> removeRestored(this, pending));
    }

    /** Adds a window to the stacking, on top of those added before. */
    synchronized void addWindow(IToFrontAsGroupWindow window) {
        windows.remove(window);
        windows.add(window);
    }

    /** Marks a frame as waiting to be restored. */
    synchronized void addPending(FrameDecorator frame) {
        pending.add(frame);
    }

    /** Saves the current stacking later on the event thread. */
    void saveLater() {
        SwingUtilities.invokeLater(new ZOrderSaveTask(this));
    }

    /** The frames still waiting to be restored. */
    static synchronized Collection pendingFrames(Flags owner) {
        return new ArrayList<>(owner.pending);
    }

    /** Whether the restore has finished. */
    static boolean isDone(Flags owner) {
        synchronized (owner) {
            return owner.done;
        }
    }

    /** Ends the restore: nothing is waiting any more and the periodic check stops. */
    static void finishRestore(Flags owner) {
        synchronized (owner) {
            owner.done = true;
            owner.pending.clear();
        }
        DelayedTask.cancel(owner.delayedTask);
    }

    /** Brings the windows to the front in their saved order, then turns their auto focus back on. */
    static void restoreFocus(Flags owner) {
        List<IToFrontAsGroupWindow> ordered;
        synchronized (owner) {
            ordered = new ArrayList<>(owner.windows);
        }
        IToFrontAsGroupWindow previous = null;
        for (IToFrontAsGroupWindow window : ordered) {
            window.setAutoRequestFocus(false);
            window.toFrontAsGroup(previous);
            previous = window;
        }
        SwingUtilities.invokeLater(new FocusRequestTask(owner, ordered));
    }

    /** The task that checks the waiting frames again. */
    static DelayedTask delayedTaskOf(Flags owner) {
        return owner.delayedTask;
    }

    /** Removes from {@code frames}, and from the waiting frames, each frame already shown or iconified. */
    static void removeRestored(Flags owner, Collection frames) {
        synchronized (owner) {
            for (Iterator it = frames.iterator(); it.hasNext();) {
                Object frame = it.next();
                if (isRestored(frame)) {
                    it.remove();
                    if (frames != owner.pending) {
                        owner.pending.remove(frame);
                    }
                }
            }
        }
    }

    /** The titles of the given frames, comma-joined, for the log. */
    static String describe(Flags owner, Collection frames) {
        StringBuilder text = new StringBuilder();
        for (Object frame : frames) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(frame instanceof Frame ? ((Frame) frame).getTitle() : String.valueOf(frame));
        }
        return text.toString();
    }

    /** The windows in z-order, bottom first. */
    static synchronized Collection windows(Flags owner) {
        return new ArrayList<>(owner.windows);
    }

    /** The id a window is saved under: its tag, or its name when it has no tag. */
    static String windowId(IToFrontAsGroupWindow window) {
        String tag = window.windowTag();
        return tag != null && !tag.isEmpty() ? tag : window.getName();
    }

    private static boolean isRestored(Object frame) {
        if (frame instanceof Frame) {
            Frame f = (Frame) frame;
            return f.isVisible() || (f.getExtendedState() & Frame.ICONIFIED) != 0;
        }
        return false;
    }
}
