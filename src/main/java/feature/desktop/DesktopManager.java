/*
 * Keeps the registered desktop windows and acts on them as a group: arranging, enabling, bringing
 * to front, snapping and checking readiness. Callbacks registered per desktop name are taken out
 * of modelsByContainer when a window with that name closes, and a ModelExecutionTask on the client
 * task queue runs them later. Focus, show, hide and maximized notices go through
 * dispatchRateLimited, which keeps recent request times per message and shows a message only after
 * repeated requests. The constructor installs a global AWT event listener and registers this
 * instance with the desktop service registry.
 */
package feature.desktop;

import java.awt.AWTEvent;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import feature.messages.Message2;
import feature.messages.MessageState;
import feature.messages.Messages;
import feature.welcome.WindowRegistry;

import jalrotor.models.Callback;

import jclient.ClientContext;
import jclient.ComponentFinder;

import belvalio.InternalFrameConfiguration;
import belvalio.WindowConfiguration;

import veldaren.WindowConfigurer;
import veldaren.plaf.SidecarStyle;
import veldaren.sidecar.SidecarBounds;
import veldaren.sidecar.SidecarSlideAnimation;

import jutils.StringUtils;
import jutils.ListenerSet;

import trader.workspace.Workspace;
import trader.workspace.WorkspaceUtils;

import twslaunch.desktop.SnapType;
import twslaunch.jclient.IToFrontAsGroupWindow;
import twslaunch.jutils.DesktopServiceRegistry;

public class DesktopManager implements MarketplaceReimportCallback {

    /**
     * Age in milliseconds after which a recorded request no longer counts toward MAX_RECENT_EVENTS
     * in dispatchRateLimited.
     */
    private static final long WINDOW_TIMEOUT_MILLIS = 60000L;

    /**
     * Number of requests within WINDOW_TIMEOUT_MILLIS that dispatchRateLimited needs before it
     * shows a message.
     */
    private static final int MAX_RECENT_EVENTS = 3;

    /**
     * all registered windows
     */
    private final Collection<AccountChangeListener> windows = new ArrayList<>();

    /**
     * Callbacks grouped by desktop name; onWindowClosed and removeModelsFor each drop a name's
     * whole collection at once.
     */
    private final Map<String, Collection<Callback<DesktopHost>>> modelsByContainer = new ConcurrentHashMap<>();

    private final FrameDragListener awtEventListener;

    private final OrderRow tabManager;

    /**
     * Recent request times per message, in ascending order because each set is a TreeSet, so
     * pruning can stop at the first recent entry. Two requests in the same millisecond collapse
     * into one entry.
     */
    private final Map<Message2, Set<Long>> eventTimestamps = new HashMap<>();

    @Override
    public OrderRow getTabManager() {
        return tabManager;
    }

    @Override
    public void setActive(boolean active) {
        tabManager.update(active);
    }

    private static ClientContext getClient() {
        return ClientContext.instance();
    }

    public DesktopManager() {
        tabManager = new OrderRow(this);
        awtEventListener = new FrameDragListener(this);
        // The listener receives mouse, mouse motion, mouse wheel and window events from every
        // window in the application, not only from registered desktops.
        Toolkit.getDefaultToolkit().addAWTEventListener(awtEventListener,
                AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
                        | AWTEvent.WINDOW_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
        DesktopServiceRegistry.instance().register(this);
    }

    @Override
    public void arrangeWithin(Rectangle rect) {
        // Only windows whose layout area overlaps rect are re-arranged; the others keep their
        // layout.
        for (AccountChangeListener window : windows) {
            DesktopHost host = window.getHost();
            if (host.getLayoutArea().intersects(rect)) {
                Desktops.arrange(window.getHost());
            }
        }
    }

    @Override
    public void registerModel(String key, Callback<DesktopHost> model) {
        // The set is created on the first registration for a key, and later registrations for that
        // key add to the same set.
        Collection<Callback<DesktopHost>> listeners = modelsByContainer.get(key);
        if (listeners == null) {
            listeners = new ListenerSet<>();
            modelsByContainer.put(key, listeners);
        }
        listeners.add(model);
    }

    @Override
    public void onWindowClosed(DesktopHost window) {
        // Removing the callbacks before they run means each registration runs at most once; they
        // run later on the client task queue, not in this call.
        Collection<Callback<DesktopHost>> models = modelsByContainer.remove(window.getDesktopName());
        if (models != null) {
            getClient().getTaskQueue().post(new ModelExecutionTask(this, models, window));
        }
    }

    @Override
    public void removeModelsFor(String name) {
        modelsByContainer.remove(name);
    }

    @Override
    public void initializeWorkspace() {
        Workspace ws = WorkspaceUtils.currentWorkspace();
        WindowConfiguration cfg = WorkspaceUtils.getDesktopConfiguration(ws);
        // A saved desktop configuration is applied when one exists; otherwise the "Desktop Window"
        // settings are reset. In both cases the default row model and the container desktop window
        // are applied afterwards.
        if (cfg != null) {
            Desktops.applyConfiguration(cfg, null, false, true, false);
        } else {
            ws.getWindowSettings().resetWindow("Desktop Window");
        }

        Desktops.applyRowModel(ws, RowModel.DEFAULT);
        Desktops.ensureWindow(ws, "Container Desktop");
    }

    @Override
    public void setAllWindowsState(boolean enabled, boolean force) {
        // Iterates over a copy, so the list can change during applyState without breaking the
        // loop.
        for (AccountChangeListener window : new ArrayList<>(windows)) {
            window.applyState(enabled, force);
        }
    }

    /**
     * @return true if ever to front window found
     */
    @Override
    public boolean tryToFrontAsGroup(IToFrontAsGroupWindow toCompareWith) {
        // Stops at the first window that reports it came to the front; the windows after it are
        // not asked.
        for (AccountChangeListener window : windows) {
            if (window.toFrontAsGroup(toCompareWith)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAllWindowsEnabled(boolean enabled) {
        for (AccountChangeListener window : windows) {
            window.getHost().getFrameController().setEnabled(enabled);
        }
        // The tab manager is refreshed with false whatever value enabled has.
        tabManager.update(false);
    }

    @Override
    public AccountChangeListener findWindowAt(Rectangle bounds) {
        // First choice: any registered window that is not active is returned at once, and bounds
        // are not consulted.
        for (AccountChangeListener window : windows) {
            if (!window.isActive()) {
                return window;
            }
        }
        DesktopHost nearest = null;
        // Otherwise, among the registry windows that are DesktopHosts, the last one whose frame
        // overlaps bounds wins, not the one with the largest overlap.
        for (IToFrontAsGroupWindow other : WindowRegistry.instance().getWindows()) {
            if (!(other instanceof DesktopHost)) {
                continue;
            }
            DesktopHost deskHost = (DesktopHost) other;
            Rectangle overlap = deskHost.getFrameHolder().getWindow().getBounds().intersection(bounds);
            if (!overlap.isEmpty()) {
                nearest = deskHost;
            }
        }
        // If no frame overlaps, the first registered window is returned, or null when none are
        // registered.
        return nearest != null ? nearest.getDesktopLayout() : windows.size() != 0 ? windows.iterator().next() : null;
    }

    @Override
    public void addWindow(AccountChangeListener window) {
        windows.add(window);
    }

    @Override
    public void removeWindow(AccountChangeListener window) {
        windows.remove(window);
    }

    @Override
    public boolean areAllWindowsReady() {
        // isWindowReady can activate windows as it checks them; the loop stops at the first window
        // that is not ready, so later windows are neither checked nor activated.
        for (AccountChangeListener window : windows) {
            if (!isWindowReady(window.getHost())) {
                return false;
            }
        }
        return true;
    }

    private void refreshWindow(final DesktopHost fromWindow) {
        if (fromWindow == null) {
            return;
        }
        AccountChangeListener container = fromWindow.getDesktopLayout();
        if (container == null) {
            return;
        }
        container.getSidecarStyle().refresh();
    }

    private boolean isWindowReady(final DesktopHost window) {
        // A window that is already active counts as ready, and no check message is shown.
        if (window.getDesktopLayout().isActive()) {
            return true;
        }
        // The state is attached to the shared WINDOW_READY_CHECK message only while the check
        // runs, and is cleared afterwards.
        Messages.WINDOW_READY_CHECK.setState(new DesktopMessageState(this, window));
        boolean ready = Messages.WINDOW_READY_CHECK.check(window.getFrameHolder().getWindow());
        if (ready) {
            window.getDesktopLayout().setActive(true, true);
        }
        Messages.WINDOW_READY_CHECK.setState(null);
        // The result is the layout's active flag after the check, not the check result itself.
        return window.getDesktopLayout().isActive();
    }

    @Override
    public boolean restoreMaximizedWindow(DesktopHost fromWindow) {
        // Checks fromWindow first, then each registered window until one is maximized. Every check
        // of a maximized window can trigger the rate-limited MAXIMIZED_WINDOW message.
        boolean isMinimized = fromWindow != null && isMinimized(fromWindow);
        if (!isMinimized) {
            for (AccountChangeListener window : windows) {
                isMinimized = isMinimized(window.getHost());
                if (isMinimized) {
                    break;
                }
            }
        }
        return isMinimized;
    }

    private boolean isMinimized(final DesktopHost window) {
        int extendedState = window.getFrameHolder().getExtendedState();
        // True only when the frame is maximized in both directions; a frame maximized in one
        // direction or iconified returns false and sends no message.
        if (extendedState == Frame.MAXIMIZED_BOTH) {
            dispatchRateLimited(window, window.getFrameHolder().getWindow(), Messages.MAXIMIZED_WINDOW,
                    new MaximizedMessageState(this, window));
            return true;
        }
        return false;
    }

    @Override
    public void focusWindow(final DesktopHost window) {
        // The host itself is cast to Window and used as the message parent, so the host passed in
        // must be a Window. Unlike show and hide, focus is dispatched even when the host is not
        // active.
        dispatchRateLimited(window, (Window) window, Messages.FOCUS_WINDOW,
                new DesktopMessageState(this, window)
        );
    }

    @Override
    public void showWindow(final DesktopHost fromWindow, Window window) {
        if (fromWindow.isActive()) {
            dispatchRateLimited(fromWindow, window, Messages.SHOW_WINDOW,
                    new DesktopMessageState(this, fromWindow, window)
            );
        }
    }

    @Override
    public void hideWindow(final DesktopHost fromWindow, Window window) {
        if (fromWindow.isActive()) {
            dispatchRateLimited(fromWindow, window, Messages.HIDE_WINDOW,
                    new DesktopMessageState(this, fromWindow, window)
            );
        }
    }

    /**
     * Shows the message once it has been requested MAX_RECENT_EVENTS times
     * within WINDOW_TIMEOUT_MILLIS.
     */
    private void dispatchRateLimited(DesktopHost fromWindow, Window window, Message2 message, MessageState state) {
        // A disabled message records nothing, so its request count does not grow while it is off.
        if (!message.isEnabled()) {
            return;
        }

        Set<Long> events = eventTimestamps.get(message);
        if (events == null) {
            events = new TreeSet<>();
            eventTimestamps.put(message, events);
        }

        long now = System.currentTimeMillis();
        long minPermitted = now - WINDOW_TIMEOUT_MILLIS;
        // Removes entries older than the timeout from the front of the ascending set and stops at
        // the first entry still in range. Example: with entries at 0 s and 10 s and a new request
        // at 70 s, the cutoff is 10 s, so only the 0 s entry is removed.
        for (Iterator<Long> it = events.iterator(); it.hasNext(); ) {
            long current = it.next();
            if (current < minPermitted) {
                it.remove();
                continue;
            }
            break;
        }

        // Example: requests at 0 s, 20 s and 40 s leave three entries, so the third request shows
        // the message and clears the set, and three fresh requests are needed for the next one. In
        // the earlier 70 s example only two entries remain, so nothing is shown.
        events.add(now);
        if (events.size() >= MAX_RECENT_EVENTS) {
            events.clear();
            // The state is attached only while the message shows and is reset to null afterwards,
            // so it does not stay on the shared message.
            message.setState(state);
            WindowConfigurer.showMessage(window, message);
            message.setState(null);
        }
    }

    private void positionSidecar(final DesktopHost toAttachTo, Window sidecarWindow) {
        // Does nothing unless the host exists, its window is visible and the host is active.
        if (toAttachTo == null) {
            return;
        }
        if (!toAttachTo.getFrameHolder().getWindow().isVisible()) {
            return;
        }
        if (!toAttachTo.isActive()) {
            return;
        }
        SidecarStyle style = toAttachTo.getDesktopLayout().getSidecarStyle();
        // The style is prepared before the slide animation uses it together with the host window's
        // current bounds.
        style.prepare();
        SidecarSlideAnimation.show(sidecarWindow, style, toAttachTo.getFrameHolder().getWindow().getBounds());
    }

    private void updateSidecarBounds(DesktopHost fromWindow) {
        if (fromWindow == null) {
            return;
        }
        if (!fromWindow.getFrameHolder().getWindow().isVisible()) {
            return;
        }
        SidecarBounds.update(fromWindow.getFrameHolder().getWindow(), ComponentFinder.find(fromWindow.getFrameHolder().getWindow()),
                fromWindow.getFrameHolder().getWindow().getBounds());
    }

    public boolean hasWindowFor(IToFrontAsGroupWindow window) {
        // True only when a desktop is found for the window's container marker and that desktop
        // holds a configuration under the window's frame key.
        return getFrameConfiguration(window) != null;
    }

    @Override
    public boolean snapWindow(IToFrontAsGroupWindow window, SnapType snapType) {
        DesktopHost wnd = findWindowFor(window);
        if (wnd == null) {
            return false;
        }

        AccountChangeListener container = wnd.getDesktopLayout();
        if (container == null) {
            return false;
        }
        return container.snap(window, snapType);
    }

    private DesktopHost findWindowFor(IToFrontAsGroupWindow window) {
        DesktopHost wnd = null;
        // An empty container marker matches no desktop name and logs nothing; otherwise the first
        // registered desktop with an equal name is returned.
        String containerMarker = window.containerMarker();
        if (!StringUtils.isEmpty(containerMarker)) {
            for (AccountChangeListener iw : windows) {
                if (StringUtils.areEqual(containerMarker, iw.getHost().getDesktopName())) {
                    return iw.getHost();
                }
            }
        }
        // A match returns directly, so wnd is always null here; with a non-empty marker this means
        // no desktop matched, and the available names are logged, each followed by a comma.
        if (wnd == null && StringUtils.isNotEmpty(containerMarker)) {
            StringBuilder lst = new StringBuilder();
            for (AccountChangeListener iw : windows) {
                lst.append(iw.getHost().getDesktopName()).append(",");
            }
            StringUtils.log("Desktop window not found (containerMarker=" + containerMarker +
                    ", available=" + lst.toString() + ") for " + window + "");
        }
        return wnd;
    }

    private InternalFrameConfiguration getFrameConfiguration(IToFrontAsGroupWindow window) {
        String key = Desktops.getFrameKey(window);
        DesktopHost wnd = findWindowFor(window);
        if (wnd == null) {
            return null;
        }
        // Looks up the configuration by the key from Desktops.getFrameKey; the cast requires the
        // stored value to be an InternalFrameConfiguration.
        return (InternalFrameConfiguration) wnd.getFrameConfigurations().get(key);
    }

    @Override
    public void setActiveWindow(AccountChangeListener window, boolean state) {
        // Each inactive window other than the given one is set active, with state passed as the
        // second argument. When state is false, the given window then shows the ACTIVATE_WINDOW
        // message.
        for (AccountChangeListener inactive : getInactiveWindows()) {
            if (inactive != window) {
                inactive.setActive(true, state);
            }
        }

        if (state) {
            return;
        }

        WindowConfigurer.showMessage(window.getHost().getFrameHolder().getWindow(), Messages.ACTIVATE_WINDOW);
    }

    /**
     * @return windows that are not active
     */
    private List<AccountChangeListener> getInactiveWindows() {
        List<AccountChangeListener> inactive = new ArrayList<>();
        for (AccountChangeListener window : windows) {
            boolean isActive = window.isActive();
            if (!isActive) {
                inactive.add(window);
            }
        }
        return inactive;
    }

    /**
     * These static helpers let other classes in this package call the private sidecar and refresh
     * methods on a given manager.
     */
    static void accessUpdateSidecarBounds(DesktopManager manager, DesktopHost host) {
        manager.updateSidecarBounds(host);
    }

    static void accessRefreshWindow(DesktopManager manager, DesktopHost host) {
        manager.refreshWindow(host);
    }

    static void accessPositionSidecar(DesktopManager manager, DesktopHost host, Window window) {
        manager.positionSidecar(host, window);
    }
}
