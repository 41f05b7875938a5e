/*
 * Handles mouse events for a toolbar popup shown above a menu: it tracks the pressed state, hides
 * the popup on release unless the release came from one of its toolbar buttons, and on entry
 * points the menu selection at the owner's menu item. All state sits in the ToolbarPopup owner and
 * is reached through static ToolbarPopup helpers.
 */
package jclient.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

import jtoolbar.ToolbarButton;

class PopupMouseListener extends MouseAdapter {
  final ToolbarPopup owner;

  PopupMouseListener(ToolbarPopup owner) {
    this.owner = owner;
  }

  /** Listens for the button overlay shown above a popup menu. */
  PopupMouseListener(PopupMenuOverlay overlay) {
    // The overlay is turned into its ToolbarPopup owner through ToolbarPopup.of.
    this(ToolbarPopup.of(overlay));
  }

  @Override
  public void mousePressed(MouseEvent me) {
    ToolbarPopup.setPressed(this.owner, true);
  }

  @Override
  public void mouseReleased(MouseEvent me) {
    ToolbarPopup.setPressed(this.owner, false);

    boolean hideMenu = true;

    // keep the menu open when the release happened on one of the toolbar buttons
    for (JComponent comp : ToolbarPopup.getButtons(this.owner)) {
      if (comp instanceof ToolbarButton) {
        Object butcomp = ((ToolbarButton)comp).getButton();
        // Only ToolbarButton entries are checked, by comparing their inner button with the event
        // source.
        if (me.getSource() == butcomp) {
          hideMenu = false;
          break;
        }
      }
    }

    if (hideMenu) {
      ToolbarPopup.hide(this.owner);
    }

  }

  @Override
  public void mouseEntered(MouseEvent me) {
    MenuSelectionManager menumgr = MenuSelectionManager.defaultManager();
    MenuElement[] mel = menumgr.getSelectedPath();

    // Example: a one-element path or a longer path whose second element is not the header item is
    // replaced by the owner's menu item; a null or empty path leaves the selection alone.
    if (mel != null && mel.length > 0) {
      if (mel.length == 1) {
        menumgr.setSelectedPath(new MenuElement[] {ToolbarPopup.getMenuItem(this.owner)});
      }
      else if (mel[1] != ToolbarPopup.getHeaderItem(this.owner)) {
        menumgr.setSelectedPath(new MenuElement[] {ToolbarPopup.getMenuItem(this.owner)});
      }
    }
  }

  @Override
  public void mouseExited(MouseEvent me) {
  }
}
