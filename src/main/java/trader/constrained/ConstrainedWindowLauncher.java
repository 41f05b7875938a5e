package trader.constrained;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import belvalio.WindowGroup;

import jclient.AppContext;
import jclient.ClientContext;
import jclient.Window2;

import trader.action.WindowAction;
import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;

/**
 * Opens the windows of one kind up to a limit of slots: finds the slot for a request (the open
 * window of the kind in the group, or a new one), makes the window of a new slot, finds the
 * kind's tabs among the open windows, and has saved windows rebuilt when a layout is restored.
 */
public abstract class ConstrainedWindowLauncher extends ConstrainedWindowFactory {

    /** How many windows of one kind may be open at once. */
    public static final int DEFAULT_LIMIT = 20;

    private final WindowPages pages;

    protected ConstrainedWindowLauncher() {
        this(0);
    }

    /** The flags give the launcher's place among the session's windows when a layout is restored. */
    protected ConstrainedWindowLauncher(int flags) {
        super(flags);
        this.pages = new WindowPages(this, DEFAULT_LIMIT);
    }

    /** Name the launcher's windows are saved under. */
    public abstract String getName();

    /** Whether the window can show the launcher's content. */
    protected abstract boolean accepts(Window2 window);

    /** Rebuilds the saved windows of the kind when a layout is loaded. */
    public abstract void handleChange(int count, boolean changed);

    /** The slot a request without a group or window goes to. */
    protected abstract DesktopConfig findDefaultSlot();

    @Override
    public void restore(int order, boolean flag) {
        handleChange(order, flag);
    }

    @Override
    protected boolean containsContent(Window2 window) {
        return accepts(window);
    }

    /** The tag naming the launcher's windows. */
    public Tag getTag() {
        return getTitleTag();
    }

    /** Whether a request without a group gets a window of its own rather than the group's. */
    protected boolean isStandalone() {
        return false;
    }

    /** The session the launcher opens its windows in. */
    protected ClientContext getClientContext() {
        return ClientContext.getInstance();
    }

    /** Whether several windows of the kind may be open in one group. */
    protected boolean isMultiInstance() {
        return false;
    }

    /** The kind of slot the launcher's windows take: its name. */
    public String getSlotKind() {
        return getName();
    }

    public WindowPages getPages() {
        return pages;
    }

    /** The application the launcher's windows belong to. */
    protected AppContext getDesktop() {
        return getApplication();
    }

    /** The slot for a request in the group: see findFrame; the state gives the bounds of a new window. */
    protected DesktopConfig findSlot(WindowGroup group, FrameState state, ConstrainedFrameOption option, TabHost host) {
        return findFrame(group, state == null ? null : state.getBounds(), option, host);
    }

    /** The open tab answering the request, or a new one. */
    protected <T extends Tab> T findOrCreateSlot(TabRequest<T> request) {
        T found = request.find();
        return found != null ? found : request.create();
    }

    /** The tab of the type in the window; null when it shows none. */
    protected <T> T findTabOf(ActivatableContainer window, Class<T> type) {
        return window == null ? null : window.findTab(type);
    }

    /** The tabs of the type in all open windows. */
    protected <T> List<T> findTabs(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (ActivatableContainer container : ClientContext.getInstance().getTabManager().getContainers()) {
            for (Tab tab : container.getTabs()) {
                if (type.isInstance(tab)) {
                    result.add(type.cast(tab));
                }
            }
        }
        return result;
    }

    /** The open windows that show the launcher's content. */
    public List<ActivatableContainer> findWindows() {
        List<ActivatableContainer> result = new ArrayList<>();
        for (ActivatableContainer container : ClientContext.getInstance().getTabManager().getContainers()) {
            if (accepts(container)) {
                result.add(container);
            }
        }
        return result;
    }

    /** Has the saved windows of the kind rebuilt through the restorer. */
    protected void restoreWindows(int order, String id, WindowRestorer restorer) {
        registerRestorer(order, id, restorer);
    }

    /**
     * Makes the window of a new slot holding the tab (see createWindow), with the window action
     * when one is given.
     */
    protected ActivatableContainer createFrame(DesktopConfig slot, String title, Tab tab, TabListener listener,
            WindowAction action, Dimension size) {
        ActivatableContainer window = createWindow(slot, title, tab, listener, (Rectangle) null, size);
        if (action != null) {
            window.setWindowAction(action);
        }
        return window;
    }
}
