package jcolumn;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Mouse listener of the tooltip's popup window and content panes: while the pointer is over the
 * popup the pending hide is cancelled, and leaving the popup starts the hide timer again.
 */
class PaneMouseHandler extends MouseAdapter {
  final HyperLinkTooltip owner;

  PaneMouseHandler(HyperLinkTooltip owner, GlobalMouseWatcher ignore) {
    this.owner = owner;
  }

  @Override public void mouseEntered(MouseEvent e) {
    DelayedTask timer = HyperLinkTooltip.getTimer(owner);
    if (timer != null) {
      timer.cancel();
    }
  }

  @Override public void mouseExited(MouseEvent e) {
    if (HyperLinkTooltip.getTimer(owner) != null) {
      HyperLinkTooltip.requestHide(owner);
    }
  }
}
