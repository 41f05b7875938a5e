package jclient.action;

import javax.swing.JMenu;

import feature.selector.SelectorHelper;
import jclient.ClientContext;
import jclient.PageHost;
import pelbetec.HotkeyMgr;
import trader.common.tag.Tag;

/**
 * A menu of a page window's menu bar. Its items are made by buildMenu() each time the menu is
 * built and dropped again by release(); items show the hotkeys of the menu's hotkey manager.
 */
public class MenuBase extends JMenu {

    private static final long serialVersionUID = 1L;

    private final PageHost pageHost;
    private final Tag tag;
    private final HotkeyMgr hotkeyMgr;

    public MenuBase( PageHost host, Tag tag) {
        super( tag.getText());
        this.pageHost = host;
        this.tag = tag;
        this.hotkeyMgr = new HotkeyMgr( tag.getKey());
        this.hotkeyMgr.attach( getContext());
    }

    public static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    private final java.util.List<Runnable> updaters = new java.util.ArrayList<>();
    private final SelectionDispatcher selectionDispatcher = new SelectionDispatcher();

    /** Adds a section header: the tag's text as a label. */
    public void addHeader( Tag header) {
        add( veldaren.menu.MenuLabels.createLabel( header.getText()));
    }

    /** Adds a task that brings an item up to date; each runs on every updateItems. */
    public void addUpdater( Runnable updater) {
        updaters.add( updater);
    }

    /** Brings the items up to date by running the updaters. */
    public void updateItems() {
        for ( Runnable updater : new java.util.ArrayList<>( updaters)) {
            updater.run();
        }
    }

    /** Ends a build: the items are brought up to date and the open popup is laid out again. */
    public void finishMenu() {
        updateItems();
        if ( isPopupMenuVisible()) {
            getPopupMenu().pack();
        }
    }

    /** Hands the page's selection to the menu's items. */
    public SelectionDispatcher getSelectionDispatcher() {
        return selectionDispatcher;
    }

    /** Enables the items of a menu that apply to a selection. */
    public static class SelectionDispatcher {
        /** Enables the menu's items while there is a selection, then runs the menu's updaters. */
        public void dispatch( MenuBase menu, SelectorHelper selection) {
            boolean any = selection != null;
            for ( int i = 0; i < menu.getItemCount(); i++) {
                if ( menu.getItem( i) != null) {
                    menu.getItem( i).setEnabled( any);
                }
            }
            menu.updateItems();
        }
    }

    public PageHost getPageHost() {
        return pageHost;
    }

    public Tag getTag() {
        return tag;
    }

    public HotkeyMgr getHotkeyMgr() {
        return hotkeyMgr;
    }

    /** True for a menu of the menu bar itself rather than a submenu. */
    public boolean isTopLevelMenu() {
        return false;
    }

    /** Makes the menu's items; the base starts from an empty menu. */
    public void buildMenu() {
        removeAll();
        // the updaters of the items dropped go with them
        updaters.clear();
    }

    /** Adds the action's own menu item at the end of the menu and gives it. */
    public javax.swing.JMenuItem addAction( trader.action.ActionBase action) {
        javax.swing.JMenuItem item = action.createMenuItem();
        add( item);
        return item;
    }

    /** Drops the menu's items until it is built again. */
    public void release() {
        removeAll();
    }

    /** Follows the selection of the page: enables the items that apply to it. */
    public void handleSelection( SelectorHelper selection) {
        selectionDispatcher.dispatch( this, selection);
    }
}
