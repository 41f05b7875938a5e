package pelbetec;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;

import feature.selector.SelectorCategory;
import feature.selector.SelectorHelper;

import jclient.ApplicationMode;
import jclient.BotUiTarget;
import jclient.ClientContext;
import jclient.page.Page;

import trader.common.tag.Tag;

import twslaunch.trader.common.Disposable;

import veldaren.ManagedMenu;
import veldaren.MenuItemCondition;

/**
 * Popup window of menus: group titles, items, submenus and page items. It keeps the managed
 * menus and item handlers registered with it and brings their items up to date each time it is
 * shown.
 */
public class BaseMenuWindow extends BasePopupMenu implements Disposable, BotUiTarget {
    private static final long serialVersionUID = 1L;

    private final List<ManagedMenu> managedMenus = new ArrayList<>();
    private final List<MenuItemCondition> itemHandlers = new ArrayList<>();
    private final Map<JMenuItem, SelectorCategory> categories = new HashMap<>();
    private final HotkeyMgr hotkeyMgr = new HotkeyMgr();
    private final SelectorHelper selectorHelper = new SelectorHelper();
    /** The clearing submenu, set by subclasses that offer one. */
    protected ClearingMenu clearingMenu;
    private boolean finished;

    /** Window type of the settings of the window a menu window was opened on. */
    public static final String WINDOW_SETTINGS = "Window_Settings";

    public BaseMenuWindow(String title) {
        super(title);
    }

    @Override
    public ApplicationMode requiredMode() {
        return ApplicationMode.UNKNOWN;
    }

    /** The session the window's items work on. */
    protected ClientContext client() {
        return ClientContext.instance();
    }

    /** The component the window's actions run for: the invoker, or the window itself before it is shown. */
    protected Component windowContext() {
        return getInvoker() != null ? getInvoker() : this;
    }

    /** The hotkey manager the window's action items show their hotkeys from. */
    protected HotkeyMgr menuContext() {
        return hotkeyMgr;
    }

    /** The selector the window binds its selectable items to. */
    protected SelectorHelper menuHost() {
        return selectorHelper;
    }

    /** The selector category of each item that has one. */
    protected Map<JMenuItem, SelectorCategory> categoryMap() {
        return categories;
    }

    /** Registers a menu whose items are enabled through isItemEnabled each time the window is shown. */
    protected void registerMenu(ManagedMenu menu) {
        if (!managedMenus.contains(menu)) {
            managedMenus.add(menu);
        }
    }

    /** Registers a handler that shows/enables its item each time the window is shown. */
    protected void registerItemHandler(MenuItemCondition handler) {
        itemHandlers.add(handler);
    }

    /** Whether an item of a managed menu is enabled; all are by default. */
    public boolean isItemEnabled(JMenuItem item) {
        return true;
    }

    /** Adds a bold, non-selectable title row for a group of items. */
    protected void addGroupTitle(Tag tag) {
        addTitle(tag, null);
        JMenuItem title = getComponentCount() == 0 ? null : (JMenuItem) getComponent(getComponentCount() - 1);
        if (title != null) {
            title.setFont(title.getFont().deriveFont(Font.BOLD));
        }
    }

    /** Adds a disabled item showing the tag's text and the icon as a title row. */
    protected void addTitle(Tag tag, Icon icon) {
        JMenuItem title = new JMenuItem(tag == null ? "" : tag.getText(), icon);
        title.setEnabled(false);
        add(title);
    }

    /** Adds a separator line between groups. */
    protected void addDivider() {
        addSeparator();
    }

    /** An item that opens the page when chosen. */
    protected JMenuItem createPageItem(Tag tag, Icon icon, Page page) {
        JMenuItem item = new JMenuItem(tag == null ? page.getId() : tag.getText(), icon);
        item.addActionListener(e -> page.open(e, null));
        return item;
    }

    /** The item that opens the settings of the window the menu was opened on. */
    protected JMenuItem createSettingsItem() {
        JMenuItem item = new JMenuItem("Window Settings");
        item.addActionListener(e -> {
            ClientContext session = client();
            if (session != null) {
                session.getActionRegistry().getWindowAction(WINDOW_SETTINGS, null, windowContext(), requiredMode())
                        .actionPerformed(new ActionEvent(windowContext(), ActionEvent.ACTION_PERFORMED, WINDOW_SETTINGS));
            }
        });
        return item;
    }

    /** Hook for subclasses that add the menus every window shares; adds none by default. */
    protected void buildBaseMenus(boolean showHidden, boolean useAds) {
    }

    /** Marks the window built: every registered menu and handler is brought up to date. */
    protected void finishMenus() {
        finished = true;
        refreshItems();
    }

    private void refreshItems() {
        for (ManagedMenu menu : managedMenus) {
            menu.refresh(this::isItemEnabled);
        }
        for (MenuItemCondition handler : itemHandlers) {
            handler.update();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible && finished) {
            refreshItems();
        }
        super.setVisible(visible);
    }

    @Override
    public void destroy() {
        managedMenus.clear();
        itemHandlers.clear();
        categories.clear();
        removeAll();
    }
}
