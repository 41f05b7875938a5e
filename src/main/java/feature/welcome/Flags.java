package feature.welcome;

import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import jclient.FrameDecorator;
import jclient.FrameRestoreListener;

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
    /** While set, windows coming to the front do not change the kept stacking. */
    private boolean inhibited;
    /** Whether a z-order apply is queued and has not run yet. */
    private boolean applyPending;
    private final CellValueCalculator visibilityListener = new CellValueCalculator(this);

    Flags() {
        delayedTask = DelayedTask.create(CHECK_DELAY_MS, () -> removeRestored(this, pending));
    }

    /** The keeper of the session's window registry. */
    static Flags getInstance() {
        return WindowRegistry.instance().flags();
    }

    /**
     * Starts restoring the saved stacking: checks in passes until the frames still waiting are
     * shown or iconified, bringing the windows up in their saved order whenever some were
     * restored, and ends the restore once none is waiting. Nothing when the restore is over.
     */
    void restoreZOrder() {
        if (isDone(this)) {
            return;
        }
        FrameRestoreListener listener = new WelcomeReadyListener(this);
        SwingUtilities.invokeLater(new ZOrderRestoreTask(this, listener, 0, pendingFrames(this)) {
            @Override
            public void execute() {
                super.execute();
                if (frames.isEmpty() && !listener.on()) {
                    listener.onReady();
                }
            }
        });
    }

    /** Adds a window to the stacking, on top of those added before. */
    synchronized void addWindow(IToFrontAsGroupWindow window) {
        windows.remove(window);
        windows.add(window);
    }

    /** Stops tracking a window, e.g. once it is hidden. */
    synchronized void removeWindow(Object window) {
        windows.remove(window);
    }

    /** Brings the top window of the given ones (the last) to the front and lets it take the focus. */
    void activate(Collection targets) {
        Object top = null;
        for (Object window : targets) {
            top = window;
        }
        if (top instanceof IToFrontAsGroupWindow) {
            ((IToFrontAsGroupWindow) top).setAutoRequestFocus(true);
        }
        if (top instanceof Window && ((Window) top).isVisible()) {
            ((Window) top).toFront();
        }
    }

    /** The listener that stops tracking a window once it is hidden. */
    static PropertyChangeListener visibilityListener(Flags owner) {
        return owner.visibilityListener;
    }

    static boolean isInhibited(Flags owner) {
        synchronized (owner) {
            return owner.inhibited;
        }
    }

    static void setInhibited(Flags owner, boolean inhibited) {
        synchronized (owner) {
            owner.inhibited = inhibited;
        }
    }

    static boolean isPending(Flags owner) {
        synchronized (owner) {
            return owner.applyPending;
        }
    }

    static void setPending(Flags owner, boolean pending) {
        synchronized (owner) {
            owner.applyPending = pending;
        }
    }

    /**
     * Puts the given windows on top of the kept stacking in the given order, bottom first, and
     * brings them to the front as a group. True when at least one window was brought up.
     */
    static boolean applyZOrder(Flags owner, Collection targets) {
        List<IToFrontAsGroupWindow> ordered = new ArrayList<>();
        for (Object window : targets) {
            if (window instanceof IToFrontAsGroupWindow) {
                ordered.add((IToFrontAsGroupWindow) window);
            }
        }
        synchronized (owner) {
            for (IToFrontAsGroupWindow window : ordered) {
                owner.windows.remove(window);
                owner.windows.add(window);
            }
        }
        IToFrontAsGroupWindow previous = null;
        for (IToFrontAsGroupWindow window : ordered) {
            window.setAutoRequestFocus(false);
            window.toFrontAsGroup(previous);
            previous = window;
        }
        return !ordered.isEmpty();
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
    static Collection pendingFrames(Flags owner) {
        synchronized (owner) {
            return new ArrayList<>(owner.pending);
        }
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
    static Collection windows(Flags owner) {
        synchronized (owner) {
            return new ArrayList<>(owner.windows);
        }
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
