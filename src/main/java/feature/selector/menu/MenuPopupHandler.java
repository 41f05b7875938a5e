package feature.selector.menu;

import feature.selector.SelectorHelper;
import feature.selector.SelectorKind;
import feature.selector.menu.foryou.ForYouMenuConstants;
import feature.selector.menu.foryou.MenuHost;
import feature.selector.menu.foryou.MenuItemFactory;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import veldaren.plaf.ScrollBarUI;

import twslaunch.trader.common.Disposable;

/**
 * Listens to events from the popup menu
 */
public class MenuPopupHandler implements PopupMenuListener {

    public MenuElement getMenuElement() {
        return menuElement;
    }

    public JComponent getContainer() {
        return container;
    }

    public MenuOwner getItemCallback() {
        return itemCallback;
    }

    final MenuManager owner;

    private final MenuElement menuElement;
    private final JPopupMenu popupMenu;

    private final JComponent container;
    private final MenuOwner itemCallback;

    private final SelectorHelper disposables;

    // map from menu item text to its selector kind
    private final HashMap<String, SelectorKind> menuItemHandlers;

    /**
     * @param owner the menu control that manages this popup
     * @param el    a MenuElement to turn into a popup
     */
    MenuPopupHandler(final MenuManager owner,
                             final MenuElement el) {

        this.menuItemHandlers = new HashMap<String, SelectorKind>();

        this.disposables = new SelectorHelper();

        this.owner = owner;
        this.menuElement = el;

        // attach popup listener to the context menu popup if needed
        // attach menu item to context menu or a menu if needed

        // if the menu element is a menu, use its popup
        JPopupMenu popup =
                (el instanceof JMenu) ? ((JMenu) el).getPopupMenu() :
                        (el instanceof JPopupMenu)
                                ? ((JPopupMenu) el) : null;

        if (null != popup) {
            popup.addPopupMenuListener(this);
            final JPopupMenu popupMenu = popup;
            // Registered so destroying the disposables detaches this listener from the same popup.
            this.disposables.add(new PopupListenerRemover(this, owner, popupMenu));
        }

        this.popupMenu = popup;
        this.container = MenuManager.unwrapComponent(popup);

        // The callback item must exist before attachCallback adds it, and container must be set
        // first because attachCallback may add to it.
        this.itemCallback = new MenuOwner(owner, this);
        this.disposables.add(this.attachCallback(el));
    }

    /** Refreshes the items and submenu handlers of the handler's popup. */
    static void applyVisibility(MenuPopupHandler handler, boolean isVisible) {
        handler.updateSubmenus(isVisible);
    }

    /** Releases the handler's resources and attaches its expander item again. */
    static void disposeSelf(MenuPopupHandler handler) {
        handler.dispose();
    }

    private void dispose() {
        this.disposables.destroy();
        this.attachCallback(this.menuElement);
    }

    /**
     * Schedules the callback action only when the element is a ClientComponent with its callback
     * enabled.
     */
    private void updateCallbackState() {
        if (this.menuElement instanceof ClientComponent && ((ClientComponent) this.menuElement).isCallbackEnabled()) {
            this.owner.scheduleAction(this.itemCallback.getController());
        }
    }

    /**
     * Attaches the {@link MenuOwner} to the menu or to the popup container
     *
     * @param element the menu element the callback belongs to
     * @return a disposable object that can be used to detach the callback
     */
    private Disposable attachCallback(MenuElement element) {
        // A plain JMenu holds the callback item itself; anything else puts it in the popup
        // container. The returned remover undoes the same add.
        if (element instanceof JMenu && !(element instanceof ClientComponent)) {
            final JMenu menu = (JMenu) element;
            menu.add(this.itemCallback);
            return new MenuItemRemover(this, menu);
        } else {
            this.container.add(this.itemCallback);
            return new ContainerItemRemover(this);
        }
    }

    /**
     * Keyed by item text, so a second handler for the same text replaces the first.
     */
    public void putItemHandler(String itemText, SelectorKind kind) {
        menuItemHandlers.put(itemText, kind);
    }

    @Override
    public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
        // intentional no-op
    }

    @Override
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // Closing a submenu while its parent menu is still showing must not start the restore
        // timer. doCheck stays true only when the parent is gone or hidden.
        boolean doCheck = true;

        if (this.menuElement instanceof JMenu) {
            final JMenu menu = (JMenu) this.menuElement;
            doCheck = (menu.getParent() == null) || !menu.getParent().isShowing();
        }

        if (this.menuElement instanceof JPopupMenu) {
            final Component invoker = ((JPopupMenu) this.menuElement).getInvoker();
            if (invoker instanceof JMenu) {
                final JMenu menu = (JMenu) invoker;
                doCheck = (menu.getParent() == null) || !menu.getParent().isShowing();
            }
        }

        // a popup switching to a heavyweight window is not treated as closed
        if (((JPopupMenu) e.getSource()).getClientProperty("switch_to_heavyweight") != null) {
            doCheck = false;
        }

        if (doCheck) {
            this.owner.startRestoreTimer();
        }
        // Runs the callback action at most once per showing, and only while the owner is active.
        if (this.owner.isActive() && !this.itemCallback.getController().isPerformed()) {
            this.itemCallback.getController().perform();
        }
    }

    @Override
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // Items and submenu handlers are refreshed before the restore timer stops and the callback
        // is scheduled.
        this.syncForYouMenu();
        this.updateSubmenus(true);
        this.owner.stopRestoreTimer();
        this.updateCallbackState();

        // Deferred so the layout is adjusted after the popup has been shown.
        SwingUtilities.invokeLater(new PopupShowTask(this));
    }

    private void syncForYouMenu() {
        if (this.owner.getClient().getSettings().isForYouMenuEnabled()) {
            MenuHost host = MenuManager.getForYouState(this.owner).get();
            if (host != null) {
                // Keeps the current host if it belongs to this popup and is up to date, or if it
                // belongs to the related popup. Otherwise the host is destroyed and rebuilt.
                if (host.getPopupMenu() != this.popupMenu) {
                    // the current host belongs to the related popup, keep it
                    if (host.getPopupMenu() == MenuHost.getRootMenu(this.popupMenu)) {
                        return;
                    }
                } else if (host.isUpToDate()) {
                    return;
                }
                host.destroy();
                host = null;
            }
            final ForYouMenuConstants.MenuKey key = MenuItemFactory.getMenuKey(this.popupMenu);
            if (key != null) {
                host = new MenuHost(this.popupMenu, key);
            }

            // Stores null when the popup has no menu key, clearing any previous host.
            MenuManager.getForYouState(this.owner).set(host);
        }
    }

    /**
     * Updates the menu items of this popup and the handlers of its submenus.
     *
     * @param isVisible whether the parent has been made visible.
     */
    private void updateSubmenus(boolean isVisible) {
        // gets the components from the popup container
        Component[] ac = this.container.getComponents();
        int len = ac.length;

        for (int i = 0; i < len; i++) {

            if (ac[i] instanceof JMenuItem) {
                final JMenuItem item = (JMenuItem) ac[i];
                final String itemText = MenuManager.getItemText(item);
                // The kind is null when no handler was registered for this text, and it is passed
                // on as is.
                SelectorKind kind = menuItemHandlers.get(itemText);
                final boolean ui = (item.getUI() instanceof ScrollBarUI);
                if (ui) {
                    ((ScrollBarUI) item.getUI()).getItemUpdater().update(this.owner, kind);
                }
            }

            if (!(ac[i] instanceof JMenu)) {
                continue;
            }

            final JMenu menu = (JMenu) ac[i];
            if (menu.getUI() instanceof ScrollBarUI) {
                // Checked before getEntry so that a release is registered only for entries that
                // were absent before this call.
                boolean noEntry = !(MenuManager.getEntryMap(this.owner).containsKey(menu));
                MenuPopupHandler entry = this.owner.getEntry(menu, isVisible);
                if (noEntry) {
                    this.disposables.add(new MenuRelease(this, menu));
                }
                // Recurses so nested ScrollBarUI submenus are updated with the same visibility
                // flag.
                entry.updateSubmenus(isVisible);
            }
        }
    }

    /**
     * Releases the submenu entries of this popup and its own resources.
     */
    public void releaseSubmenus() {
        // Only submenus with a ScrollBarUI have owner entries to remove.
        for (Component component : this.container.getComponents()) {
            if (component instanceof JMenu) {
                final JMenu menu = (JMenu) component;
                if (menu.getUI() instanceof ScrollBarUI) {
                    this.owner.removeEntry((MenuElement) menu);
                }
            }
        }
        this.disposables.destroy();
    }
}
