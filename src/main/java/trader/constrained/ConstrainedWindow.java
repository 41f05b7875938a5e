package trader.constrained;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import belvalio.WindowGroup;

import jclient.ClientContext;
import jclient.ManagedWindow;
import jclient.Window2;

import trader.common.DesktopConfig;
import trader.common.factory.WindowRestorer;
import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;
import trader.tab.PlacementStrategy;
import trader.tab.Tab;
import trader.tab.TabHost;
import trader.tab.TabListener;
import trader.tab.TabManager;

/**
 * A window factory whose windows of one kind are limited: one window, or several when the kind
 * allows it. It finds the slot of a window in a group, opens the window with its tab, finds the
 * tabs of its windows, and has its saved windows rebuilt through the restorer it is opened with.
 */
public abstract class ConstrainedWindow extends ConstrainedWindowFactory {

    protected ConstrainedWindow() {
        super(0);
    }

    /** The tag naming the windows of the kind. */
    protected abstract Tag getWindowTag();

    /** Whether the window is one of the kind. */
    protected abstract boolean isWindowFor(ManagedWindow window);

    /** Registers how the saved windows of the kind are rebuilt; multiple tells whether several may be. */
    public abstract void openWindow(int key, boolean multiple);

    /** Whether several windows of the kind may be open at once. */
    protected boolean allowsMultiple() {
        return true;
    }

    /** The name of the kind's primary window. */
    public String primaryName() {
        return getWindowTag().getName();
    }

    @Override
    protected Tag getTitleTag() {
        return getWindowTag();
    }

    @Override
    public void restore(int order, boolean flag) {
        openWindow(order, flag && allowsMultiple());
    }

    @Override
    protected boolean containsContent(Window2 window) {
        return isOwnWindow(window);
    }

    /** Whether the window is of the kind: isWindowFor says so, or it has the name the kind's windows open with. */
    private boolean isOwnWindow(ManagedWindow window) {
        return isWindowFor(window)
                || window instanceof java.awt.Component && getWindowTag().getName().equals(((java.awt.Component) window).getName());
    }

    /** Keeps the restorer that rebuilds the saved windows named name. */
    protected void open(int key, WindowRestorer restorer, String name) {
        registerRestorer(key, name, restorer);
    }

    /** The tab windows of the session, whose registry names the active one. */
    protected TabManager getRoot() {
        return ClientContext.getInstance().getTabManager();
    }

    /**
     * The slot for a window of the kind in the group: the open window of the kind (any open one
     * where only one is allowed), or else a new window, shown, that the tab is then opened in.
     */
    protected DesktopConfig desktopFor(WindowGroup group, Rectangle bounds, TabHost host) {
        DesktopConfig slot = findFrame(group, bounds, null, host);
        if (slot.isEmpty() && !allowsMultiple()) {
            for (ActivatableContainer container : getRoot().getContainers()) {
                if (isOwnWindow(container) && !container.destroyed()) {
                    slot.setWindow(container);
                    slot.setNew(false);
                    break;
                }
            }
        }
        if (slot.isEmpty()) {
            ActivatableContainer window = new ActivatableContainer();
            window.setName(getWindowTag().getName());
            window.setTitle(getWindowTag().getText());
            if (group != null) {
                window.setGroup(group);
            }
            if (bounds != null) {
                window.setBounds(bounds);
            }
            slot.setWindow(window);
            slot.setNew(true);
            getRoot().register(window);
            window.setVisible(true);
        }
        return slot;
    }

    /**
     * Opens the tab in the window of the slot, or in a new window for an empty slot (see
     * createWindow). A window new to the slot takes the size given, centred. With activate the
     * window takes the focus when shown.
     */
    public ActivatableContainer openFrame(DesktopConfig slot, String name, Tab tab, TabListener listener,
            Rectangle bounds, Dimension size, boolean activate) {
        ActivatableContainer window;
        if (slot.getWindow() instanceof ActivatableContainer) {
            window = (ActivatableContainer) slot.getWindow();
            if (listener != null) {
                window.addTabListener(listener);
            }
            if (!window.getTabs().contains(tab)) {
                window.addTab(tab, PlacementStrategy.DEFAULT);
            }
            if (bounds != null) {
                window.setBounds(bounds);
            } else if (slot.isNew() && size != null) {
                window.setSize(size);
                window.setLocationRelativeTo(null);
            }
        } else {
            window = createWindow(slot, name, tab, listener, bounds, size);
        }
        window.setAutoRequestFocus(activate);
        window.setVisible(true);
        return window;
    }

    /** The tabs of the kind's open windows that pass the test. */
    protected List<Tab> findAll(Predicate<? super Tab> test) {
        List<Tab> result = new ArrayList<>();
        for (ActivatableContainer container : getRoot().getContainers()) {
            if (!isOwnWindow(container)) {
                continue;
            }
            for (Tab tab : container.getTabs()) {
                if (test.test(tab)) {
                    result.add(tab);
                }
            }
        }
        return result;
    }
}
