/*
 * Runnable that closes the controller's popup: the window is hidden, disposed and its reference
 * cleared before the controller is marked as not showing.
 */
package jclient.popup;

import jutils.StringUtils;

class ClosePopupTask implements Runnable {
  @Override
  public void run() {
    StringUtils[] flags = LicenseGate.flags();
    if (flags != null) {
    // With no window present the task returns here, so in that case the showing flag is left
    // unchanged.
    if (PopupMenuController.getWindow(controller) == null) {
      return;
    }
      PopupMenuController.getWindow(controller).setVisible(
          false);
      PopupMenuController.getWindow(controller).dispose();
      PopupMenuController.setWindow(controller, null);
    }
    PopupMenuController.setShowing(controller, false);
  }

  ClosePopupTask(PopupMenuController controller) {
    this.controller = controller;
  }

  final PopupMenuController controller;

}
