/*
 * Runnable that toggles a toolbar button's popup menu: it hides an open menu when the button is
 * inactive, and otherwise shows the menu below the button.
 */
package jtoolbar;

import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

import veldaren.ButtonStateUtils;

class PopupToggleTask implements Runnable {
  final JButton button;
  final ToolbarButton owner;

  PopupToggleTask(ToolbarButton owner, JButton button) {
    this.owner = owner;
    this.button = button;
  }

  @Override
  public void run() {
    // Showing a popup needs an on-screen invoker, so an off-screen button is skipped.
    if (!button.isShowing()) {
      return;
    }
    if (!ButtonStateUtils.isButtonActive(button)) {
      JPopupMenu pm = ToolbarButton.getPopupMenu(owner);
      if (pm.isVisible()) {
        pm = ToolbarButton.getPopupMenu(owner);
        pm.setVisible(false);
        return;
      }
    }
    ToolbarButton.getPopupMenu(owner).show(button, 0, button.getHeight());
    // Releases the model so the button is not left drawn as pressed.
    ToolbarButton.setOpenedButton(null);
    ButtonModel bm = button.getModel();
    bm.setArmed(false);
    bm.setPressed(false);
  }
}
