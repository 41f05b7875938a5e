package trader.constrained;

import java.awt.Rectangle;

import belvalio.WindowGroup;

import jclient.ClientContext;
import jclient.Window2;

import trader.common.DesktopConfig;
import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestorer;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;
import trader.tab.TabHost;

/**
 * Manager of one kind of tabbed window that the user opens for a contract: it finds the open
 * window of its kind to reuse, or a new slot for one, and registers how its saved windows are
 * rebuilt when the layout is restored.
 */
public abstract class ConstrainedFrame extends AbstractFrame {

    private static final int CAPACITY = 10;

    protected ConstrainedFrame() {
        super(new WindowCollection(CAPACITY));
    }

    /** The windows the manager's windows are looked up among. */
    public WindowCollection getWindowSettings() {
        return getWindowCollection();
    }

    /** The tag naming the manager's windows. */
    protected abstract Tag getTag();

    /** Whether more than one window of the kind may be open; by default any number. */
    protected boolean allowsMultiple() {
        return true;
    }

    /** Whether the window is one of this manager's kind. */
    protected abstract boolean accepts(Window2 window);

    /** Registers the restorer of the kind's saved windows; called when the factory restores its windows. */
    public abstract void addDefaultWindow(int index, boolean frameExists);

    /** Registers the restorer of the kind's saved windows, then brings back the windows put to sleep. */
    @Override
    public void restore(int status, boolean restored) {
        addDefaultWindow(status, restored);
        super.restore(status, restored);
    }

    /** Keeps the restorer of the windows saved under the id. */
    protected void registerRestorer(int order, String id, WindowRestorer restorer) {
        ConstrainedWindowFactory.putRestorer(id, restorer);
    }

    /**
     * The slot for a window of the kind in the group: the open window of the kind there (any
     * open one when only one is allowed), else a new slot. The option says what the request is
     * for; the host is where a new window's tab goes; bounds, when given, place a new window.
     */
    protected DesktopConfig prepareDesktop(WindowGroup group, Rectangle bounds, ConstrainedFrameOption option, TabHost host) {
        String key = option == null ? null : option.name();
        for (ActivatableContainer container : ClientContext.getInstance().getTabManager().getContainers()) {
            boolean sameGroup = !allowsMultiple() || group == null || group == WindowGroup.GROUP_NONE
                    || group.equals(container.getWindowGroup());
            if (sameGroup && accepts(container)) {
                DesktopConfig slot = new DesktopConfig(getTag().getId(), key);
                slot.setWindow(container);
                slot.setNew(false);
                return slot;
            }
        }
        DesktopConfig slot = new DesktopConfig(getTag().getId(), key);
        slot.setNew(true);
        return slot;
    }
}
