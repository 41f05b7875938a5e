package trader.constrained;

import java.awt.Dimension;
import java.awt.Rectangle;

import belvalio.WindowGroup;

import jclient.Window2;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;

/**
 * Opens the windows of one kind as containers holding a tab: finds the window of the kind in the
 * requested group (or a new slot for one), makes the window for a new slot, and has saved windows
 * rebuilt when a layout is restored.
 */
public abstract class Window2Launcher extends ConstrainedWindowFactory {

    protected Window2Launcher() {
        super(0);
    }

    /** Title of the launcher's windows. */
    public abstract String getTitle();

    /** The tag naming the launcher's windows. */
    protected abstract Tag getTag();

    /** Whether the window can show the launcher's content. */
    protected abstract boolean accepts(Window2 window);

    /** Registers how the launcher's saved windows are rebuilt; the flag asks them hidden. */
    public abstract void open(int id, boolean hide);

    /** Whether several windows of the kind may be open in one group; by default yes. */
    protected boolean isMultiInstance() {
        return true;
    }

    @Override
    protected Tag getTitleTag() {
        return getTag();
    }

    @Override
    protected boolean containsContent(Window2 window) {
        return accepts(window);
    }

    @Override
    public void restore(int order, boolean flag) {
        open(order, flag);
    }

    /** Has the launcher's saved windows rebuilt through the restorer. */
    protected void restoreWindow(int order, String title, WindowRestorer restorer) {
        registerRestorer(order, getWindowId(), restorer);
    }

    /**
     * The slot for a window in the group: the open window of the kind, unless several may be
     * open, in which case always a new slot.
     */
    protected DesktopConfig findDesktopConfig(WindowGroup group, Rectangle bounds, TabHost host) {
        if (isMultiInstance()) {
            DesktopConfig slot = new DesktopConfig(getWindowId(), null);
            slot.setNew(true);
            return slot;
        }
        return findFrame(group, bounds, null, host);
    }

    /** Makes the window of a new slot holding the tab; see ConstrainedWindowFactory.createWindow. */
    protected ActivatableContainer createTab(DesktopConfig slot, String id, Tab tab, TabListener listener,
            Rectangle bounds, Dimension size) {
        return createWindow(slot, id, tab, listener, bounds, size);
    }
}
