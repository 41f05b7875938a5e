/*
 * Records, for one HyperLinkTooltip, the latest mouse-motion event dispatched anywhere in the
 * toolkit, so the tooltip can replay it to Swing's shared ToolTipManager when it uninstalls.
 */
package jcolumn;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.ToolTipManager;

/** Monitor for listening mouse move events. */
class GlobalMouseWatcher implements AWTEventListener {
  final HyperLinkTooltip owner;

  GlobalMouseWatcher(HyperLinkTooltip owner){
    this.owner = owner;
  }
  
  @Override public void eventDispatched(AWTEvent e) {
    final boolean debug = Column.isDebugMode();
    boolean tooltipEnabled = e instanceof MouseEvent;
    if (!debug) {
      if (!tooltipEnabled) {
        return;
      }
      if (!(e.getSource() instanceof JComponent)) {
        return;
      }
      tooltipEnabled = false;
    }
    // Outside debug mode the event is kept only from a JComponent source, and only while the
    // tooltip's owner still has the shared ToolTipManager among its motion listeners, which is how
    // Swing registers a component for standard tooltips.
    for (MouseMotionListener mml : HyperLinkTooltip.getOwner(owner).getMouseMotionListeners()) {
      if (debug)
        return;
      if (mml == ToolTipManager.sharedInstance()) {
        tooltipEnabled = true;
        break;
      }
    }
    if (tooltipEnabled) {
      HyperLinkTooltip.setLastMouseEvent(owner, (MouseEvent) e);
    }
  }
};
