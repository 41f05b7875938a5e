package jcolumn;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import twslaunch.jutils.thread.DelayedTask;

/**
 * Repeating timer task of a tooltip popup: on each tick the popup stays while the pointer is
 * still over its owner, and is closed, with the timer stopped, once the pointer has left.
 */
class ExtraButton implements Runnable {
  final HyperLinkTooltip owner;

  ExtraButton(HyperLinkTooltip owner) {
    this.owner = owner;
  }

  @Override public void run() {
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(this);
      return;
    }
    JComponent component = HyperLinkTooltip.getOwner(owner);
    if (component.isShowing() && component.getMousePosition(true) != null) {
      return;
    }
    DelayedTask timer = HyperLinkTooltip.getTimer(owner);
    if (timer != null) {
      timer.cancel();
    }
    HyperLinkTooltip.uninstallFrom(owner, component);
  }
}
