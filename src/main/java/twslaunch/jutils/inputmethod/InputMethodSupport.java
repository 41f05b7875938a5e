package twslaunch.jutils.inputmethod;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 * Indicators of the keyboard state beside login fields: shows "Caps Lock" while it is on.
 */
public final class InputMethodSupport {
  private InputMethodSupport() {
  }

  /** A label that shows a Caps Lock warning while it is on; only for a password field when asked. */
  public static Component createIndicator(boolean passwordField) {
    JLabel label = new JLabel(" ");
    label.setForeground(new Color(0xC06000));
    Timer timer = new Timer(500, e -> {
      boolean on = false;
      if (passwordField && label.isShowing()) {
        try {
          on = Toolkit.getDefaultToolkit().getLockingKeyState(KeyEvent.VK_CAPS_LOCK);
        } catch (UnsupportedOperationException ex) {
          on = false;
        }
      }
      label.setText(on ? "Caps Lock" : " ");
    });
    label.addHierarchyListener(e -> {
      if ((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) {
        if (label.isDisplayable()) {
          timer.start();
        } else {
          timer.stop();
        }
      }
    });
    return label;
  }
}
