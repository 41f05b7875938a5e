package feature.ui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

import trader.common.faq.FaqBrowser;

/**
 * After a help page was opened from a tooltip link, closes the tooltip of the component the link
 * was clicked from, as long as its window is still shown.
 */
class FaqCallback implements FaqBrowser.Callback {
  private final Window window;
  private final Component parent;

  FaqCallback(Window window, Component parent) {
    this.window = window;
    this.parent = parent;
  }

  @Override
  public void opened(String url, boolean inApp) {
    if (parent == null || window == null || !window.isShowing()) {
      return;
    }
    // The tooltip manager is told the pointer left the component, which hides the tip it shows.
    ToolTipManager.sharedInstance().mouseExited(new MouseEvent(parent, MouseEvent.MOUSE_EXITED,
        System.currentTimeMillis(), 0, 0, 0, 0, false));
    ActivationTracker.notifyActivated();
  }
}
