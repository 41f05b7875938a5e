package trader.constrained;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import belvalio.WindowConfiguration;
import belvalio.WindowGroup;

import jclient.AppContext;
import jclient.ClientContext;
import jclient.Window2;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;
import trader.tab.ColumnCategory;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;

/**
 * Makes the windows of one kind that the user opens from a fixed place (e.g. a learn tile): finds
 * the open window of the kind in the requested group, or makes the slot and the window for a new
 * one, and rebuilds saved windows of the kind through the restorer it registers.
 */
public abstract class ConstrainedWindowFactory implements trader.common.factory.Component2 {

    /** The restorers of every factory, by window id, that saved layouts are rebuilt through. */
    private static final Map<String, WindowRestorer> RESTORERS = new ConcurrentHashMap<>();

    private final int order;

    protected ConstrainedWindowFactory(int order) {
        this.order = order;
    }

    /** Where the factory's windows come among the session's windows when a layout is restored. */
    public int getOrder() {
        return order;
    }

    /** The tag naming the factory's windows. */
    protected abstract Tag getTitleTag();

    /** The title the factory's windows are saved under: their window id (see getWindowId). */
    @Override
    public String getTitle() {
        return getWindowId();
    }

    /** The id the factory's windows are saved and restored under. */
    public String getWindowId() {
        return getTitleTag().getId();
    }

    /** Registers how the factory's saved windows are rebuilt. */
    public abstract void restore(int order, boolean flag);

    /** Whether the window shows content of this factory. */
    protected abstract boolean containsContent(Window2 window);

    /** The application the factory's windows belong to. */
    protected AppContext getApplication() {
        return AppContext.getInstance();
    }

    /** Keeps the restorer of the windows saved under the id. */
    protected void registerRestorer(int order, String id, WindowRestorer restorer) {
        if (id != null && restorer != null) {
            RESTORERS.put(id, restorer);
        }
    }

    /** Keeps the restorer of the windows saved under the id, for the constrained windows of this package. */
    static void putRestorer(String id, WindowRestorer restorer) {
        if (id != null && restorer != null) {
            RESTORERS.put(id, restorer);
        }
    }

    /** The restorer registered for windows saved under the id, or null. */
    public static WindowRestorer getRestorer(String id) {
        return id == null ? null : RESTORERS.get(id);
    }

    /** Rebuilds a saved window through the restorer of its id; false when none is registered. */
    public static boolean restoreWindow(String id, int index, WindowConfiguration configuration, DesktopConfig slot) {
        WindowRestorer restorer = getRestorer(id);
        if (restorer == null) {
            return false;
        }
        restorer.restore(index, configuration, slot);
        return true;
    }

    /**
     * The slot for a window of this factory in the group: the open window that shows this
     * factory's content, or a new slot when none is open. The option says what the request is
     * for; the host is where a new window's tab goes.
     */
    protected DesktopConfig findFrame(WindowGroup group, Rectangle bounds, ConstrainedFrameOption option, TabHost host) {
        for (ActivatableContainer container : ClientContext.getInstance().getTabManager().getContainers()) {
            boolean sameGroup = group == null || group == WindowGroup.GROUP_NONE || group.equals(container.getWindowGroup());
            if (sameGroup && containsContent(container)) {
                DesktopConfig slot = new DesktopConfig(getWindowId(), option == null ? null : option.name());
                slot.setWindow(container);
                slot.setNew(false);
                return slot;
            }
        }
        DesktopConfig slot = new DesktopConfig(getWindowId(), option == null ? null : option.name());
        slot.setNew(true);
        return slot;
    }

    /**
     * Makes the window of a new slot: a container holding the tab, told through the listener when
     * the tab is ready, at the bounds given or else in the size given, centred.
     */
    protected ActivatableContainer createWindow(DesktopConfig slot, String id, Tab tab, TabListener listener,
            Rectangle bounds, Dimension size) {
        ActivatableContainer container = new ActivatableContainer();
        container.setName(id);
        if (listener != null) {
            container.addTabListener(listener);
        }
        container.addTab(tab, PlacementStrategy.DEFAULT);
        if (bounds != null) {
            container.setBounds(bounds);
        } else {
            if (size != null) {
                container.setSize(size);
            }
            container.setLocationRelativeTo(null);
        }
        slot.setWindow(container);
        ClientContext.getInstance().getTabManager().register(container);
        return container;
    }

    /** The open container that shows pages of the category. */
    public ActivatableContainer findContainer(ColumnCategory category) {
        return ClientContext.getInstance().getTabManager().getContainer(category);
    }
}
