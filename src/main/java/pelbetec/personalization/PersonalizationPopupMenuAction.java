/*
 * Toolbar action that toggles a grid popup menu under its toolbar button. perform creates the menu
 * through createMenu on the first call and reuses it on later calls. It acts only when the source
 * sits in a TabWindow whose tab container has a button for getToolbarItem.
 */
package pelbetec.personalization;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.AppContext;
import jclient.TabWindow;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import jtoolbar.ToolbarButton;
import jtoolbar.ToolbarItem;

import trader.common.tag.Tag;
import trader.tab.ActivatableContainer;

public abstract class PersonalizationPopupMenuAction extends HotkeyAction {
    private GridPopupMenu m_popupMenu;

    public PersonalizationPopupMenuAction(Tag description, Tag state, ApplicationMode appMode) {
        super(description, state, appMode);
    }

    @Override
    public void perform(AppContext context, Component source) throws ActionException {
        // find parent and check if it is TabWindow
        GridPopupMenu popupMenu = getPopupMenu();

        ActivatableContainer parent = findContainer(source);
        // Returns quietly when the source is not inside a TabWindow or the subclass gives no
        // toolbar item; the menu has still been created by then.
        if (!(parent instanceof TabWindow) || getToolbarItem() == null)
            return;
        TabWindow tabWindow = (TabWindow) parent;
        ToolbarButton anchor = tabWindow.getTabContainer().findButton(getToolbarItem());
        if (anchor == null) {
            return;
        }

        if (popupMenu.isVisible()) {
            popupMenu.setVisible(false);
        } else {
            // Showing at the anchor's height places the menu just below the button, and a call
            // made while it is visible hides it instead.
            popupMenu.show(anchor, 0, anchor.getHeight());
        }
    }

    protected abstract GridPopupMenu createMenu();

    private GridPopupMenu getPopupMenu() {
        if (m_popupMenu == null)
            m_popupMenu = createMenu();
        return m_popupMenu;
    }
    
    protected abstract ToolbarItem getToolbarItem();
}
