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

    public ClientContext getContext() {
        return ClientContext.getInstance();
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
        boolean any = selection != null;
        for ( int i = 0; i < getItemCount(); i++) {
            if ( getItem( i) != null) {
                getItem( i).setEnabled( any);
            }
        }
    }
}
