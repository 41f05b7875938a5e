/*
 * Keeps a set of pending events, each wrapped in a PatternMatch, plus an optional window bound to
 * each event, and drains them from a debouncer callback. Each pass resolves a handler from the
 * event's window or component: a snapping desktop host's own handler, the ignore handler, a window
 * group's registered dispatcher, or the option-data handler. Events that found a handler are
 * dispatched and removed, and those past MAX_ATTEMPTS are removed with a warning. The debouncer is
 * triggered again while anything remains, and destroy stops it.
 */
package feature.event;

import feature.desktop.DesktopFrame;
import feature.desktop.DesktopHost;
import feature.desktop.DockableWindow;
import feature.group.GroupFrame;
import feature.group.GroupManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import javax.swing.SwingUtilities;

import pelbetec.selection.GroupSelector;

import belvalio.WindowGroup;

import jutils.StringUtils;
import jutils.thread.Debouncer;

import trader.option.data.OptionDataEvent;

/**
 * Queues window events and retries dispatching them until a handler is available.
 */
public class WindowEventManager {

    /** Maximum processing attempts for an event. */
    protected static final int MAX_ATTEMPTS = 30;

    /**
     * A copy-on-write set, so processPending can remove matches while iterating and enqueue can
     * add entries concurrently.
     */
    private final Collection<PatternMatch> pending = new CopyOnWriteArraySet<>();

    /**
     * Filled by registerWindow; an entry is removed when its event is dispatched or given up.
     */
    private final Map<ComponentProvider, Window> windowsByEvent = new ConcurrentHashMap<>();

    /**
     * The callback is built with this manager; processPendingOf and runProcessing are the
     * package-level entries into processPending.
     */
    private final Debouncer debouncer = Debouncer.create(200, new AccessMarkerB(this));

    /**
     * With dispatch disabled, an event with no bound window whose component is a DesktopHost gets
     * that host's handler when snapping is on, or IGNORE when the host is resizable. Otherwise the
     * bound window, or failing that the component, is used to look for a desktop frame.
     */
    private SummaryModel resolveHandler(ComponentProvider provider) {
        boolean c = ComponentEvent2.isDispatchEnabled();

        Window window = windowsByEvent.get(provider);
        Component component = window;
        if (!c) {
            if (window == null && provider.getComponent() instanceof DesktopHost) {
                DesktopHost host = (DesktopHost) provider.getComponent();

                boolean snapEnabled = host.isSnapEnabled();
                if (snapEnabled) {
                    return host.getEventHandler();
                }

                if (host.isResizable()) {
                    return SummaryModel.IGNORE;
                }
            }

            component = window != null ? window : provider.getComponent();
        }

        // Without a frame, an ancestor DesktopHost is tried with the same snap and resize rules.
        // Next comes the window group registry, then OPTION_DATA for option-data events. Null
        // means no handler yet, so the event stays pending.
        DesktopFrame frame = findDesktopWindow(component);
        if (!c && frame == null) {
            if (window == null && !(provider.getComponent() instanceof DesktopHost)) {
                DesktopHost host = (DesktopHost) SwingUtilities.getAncestorOfClass(DesktopHost.class, provider.getComponent());
                if (host != null) {
                    if (host.isSnapEnabled()) {
                        return host.getEventHandler();

                    }

                    if (host.isResizable()) {
                        return SummaryModel.IGNORE;
                    }
                }
            }

            component = window != null ? window : provider.getComponent();
            WindowGroup group = findWindowGroup(component);

            if (group != null) {
                return GroupManager.getInstance().getRegistry().lookup(group);
            } else if (provider instanceof OptionDataEvent) {
                return SummaryModel.OPTION_DATA;
            } else {
                return null;
            }
        }

        // With a frame, a snapping host gives its own handler. A resizable host or a destroyed
        // frame handle gives IGNORE, and anything else gives null.
        boolean snapEnabled = frame.getHost().isSnapEnabled();
        if (!c) {
            if (snapEnabled) {
                return frame.getHost().getEventHandler();
            }

            snapEnabled = frame.getHost().isResizable();
        }

        if (!c) {
            if (snapEnabled) {
                return SummaryModel.IGNORE;
            }

            snapEnabled = frame.getFrameHandle().destroyed();
        }

        if (snapEnabled) {
            return SummaryModel.IGNORE;
        }

        return null;
    }

    private void processPending() {
        boolean e = ComponentEvent2.isDispatchEnabled();
        if (!e && pending.isEmpty()) {
            return;
        }

        for (PatternMatch match : pending) {

            SummaryModel handler = null;
            ComponentProvider event = PatternMatch.getProvider(match);

            // Read before resolution. The match is dropped only once attempts() exceeds
            // MAX_ATTEMPTS; with 30, that first happens when it returns 31.
            final int attempts = match.attempts();

            handler = resolveHandler(event);

            if (e) {
                return;
            }

            if (handler != null) {
                // The window binding is dropped first, then the handler runs, and only then does
                // the match leave the pending set.
                windowsByEvent.remove(event);

                handler.dispatch(event);
                pending.remove(match);
            } else if (attempts > MAX_ATTEMPTS) {
                windowsByEvent.remove(event);
                resolveHandler(event);

                StringUtils.logWarning("Could not process event %s after %s attempts in %s seconds", event, MAX_ATTEMPTS, 6);
                pending.remove(match);
            }
        }

        // Triggering again only while entries remain keeps the debouncer idle once the set is
        // empty; the next enqueue starts it again.
        if (e || !pending.isEmpty()) {
            debouncer.trigger();
        }
    }

    /**
     * Associates the event with the given window and queues it for dispatch.
     *
     * @param window The {@link Window} instance for this provider.
     * @param e      The event provider.
     */
    public void registerWindow(Window window, ComponentProvider e) {
        // The window is stored before enqueueing, so the first processing pass already sees it.
        windowsByEvent.put(e, window);
        enqueue(e);
    }

    public void enqueue(ComponentProvider provider) {
        pending.add(new PatternMatch(provider, null));
        // Triggered after the add, so the pass it schedules finds the new entry.
        debouncer.trigger();
    }

    public void destroy() {
        debouncer.destroy();
    }

    static void processPendingOf(WindowEventManager manager) {
        manager.processPending();
    }

    /**
     * With dispatch disabled, a non-dockable component resolves to its enclosing DesktopFrame. A
     * floating dockable window resolves to its owner frame, and any other dockable window resolves
     * to its enclosing DesktopFrame. With dispatch enabled, the component is cast directly.
     */
    private static DesktopFrame findDesktopWindow(Component component) {
        boolean t = ComponentEvent2.isDispatchDisabled();

        if (t && !(component instanceof DockableWindow)) {
            return (DesktopFrame) SwingUtilities.getAncestorOfClass(DesktopFrame.class, component);
        }

        DockableWindow w = (DockableWindow) component;
        if (t) {
            if (w.isFloatingWindow()) {
                return w.getOwnerFrame();
            }
            return (DesktopFrame) SwingUtilities.getAncestorOfClass(DesktopFrame.class, component);
        }

        return (DesktopFrame) (Container) w;
    }

    /**
     * A desktop host has no group. With dispatch disabled, the enclosing GroupFrame must be open,
     * visible and not floating, and its group must be defined and not linked; otherwise the result
     * is null. The returned group is the one GroupSelector picks for that frame.
     */
    private static WindowGroup findWindowGroup(Component component) {
        boolean t = ComponentEvent2.isDispatchEnabled();

        if (component instanceof DesktopHost) {
            return null;
        }

        if (t) {
            // Throws if the component is not a group frame.
            GroupFrame.class.cast(component);
        }

        GroupFrame frame = (GroupFrame) SwingUtilities.getAncestorOfClass(GroupFrame.class, component);

        boolean rejected;
        if (!t) {
            if (frame == null || frame.isClosed() || !frame.isVisible() || frame.isFloatingFrame()
                    || !WindowGroup.isDefined(frame.getGroup())) {
                return null;
            }

            WindowGroup group = frame.getGroup();
            rejected = group.isLinked();
        } else {
            rejected = frame.isClosed();
        }

        if (rejected) {
            return null;
        }

        return GroupSelector.selectFor(frame).getGroup();
    }

    static void runProcessing(WindowEventManager m) {
        m.processPending();
    }

}
