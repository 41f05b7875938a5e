/*
 * Decides when the sidecar built by its controller should hide, based on the delayed window events
 * from SidecarEventListener. Nothing happens when there is no sidecar window or when its hide2
 * returns false. Otherwise the sidecar hides in four cases. One is when an unrelated window is
 * activated. Another is when focus leaves for no other window of this application. The last two
 * are on a DesktopEvent that originated as a deactivation, and on a state change of an auto-hiding
 * CheatSheetDialog.
 */
package veldaren.sidecar;

import feature.desktop.DesktopEvent;

import java.awt.Window;
import java.awt.event.WindowEvent;

import trader.common.cheatsheet.CheatSheetDialog;

class SidecarWindowListener2
  extends SidecarEventListener {

  final SidecarBuilder controller;

  public SidecarWindowListener2(SidecarBuilder controller) {
    this.controller = controller;
  }

  @Override
  protected void handleWindowEvent(WindowEvent e) {
    int id = e.getID();
    SidecarDialog w = controller.getWindow();
    if (w == null)
      return;
    if (!w.hide2())
      return;
    Window source = e.getWindow();
    Window opposite = e.getOppositeWindow();
    
    if (id == WindowEvent.WINDOW_ACTIVATED) {
      // Activating the sidecar itself, or a window whose parent chain leads to it, keeps it open.
      if (source == w || w.isAncestorOf(source)) {
        return;
      }
      controller.onHide();
      return;
    }
    if (id == WindowEvent.WINDOW_DEACTIVATED) {
      // A non-null opposite window means focus moved to another window of this application. That
      // window's own activation event decides the outcome, so deactivation only hides when focus
      // leaves the application.
      if (opposite != null)
        return;

      controller.onHide();
      return;
    }

    if (!(e instanceof DesktopEvent)) {
      return;
    }

    DesktopEvent e2 = (DesktopEvent) e;
    // The source id is checked before the event's own id, so a DesktopEvent carrying a
    // deactivation hides the sidecar whatever its id is.
    if (e2.getSourceId() == WindowEvent.WINDOW_DEACTIVATED) {
      controller.onHide();
      return;
    }

    if (e2.getID() != WindowEvent.WINDOW_STATE_CHANGED)
      return;

    // Only a CheatSheetDialog can hide on a state change, and only if it is set to auto-hide.
    boolean b = w instanceof CheatSheetDialog;
    if (b) {
      b = ((CheatSheetDialog) w).isAutoHide();
    }
    if (b) {
      controller.onHide();
    }
  }

}
