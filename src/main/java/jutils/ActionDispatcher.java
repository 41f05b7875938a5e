package jutils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * A menu item whose action runs after the menu has closed: the action goes through
 * {@link #dispatch}, which lets the menu finish first and then runs it on the event thread.
 */
public class ActionDispatcher extends JMenuItem {
  private static final long serialVersionUID = 1L;

  /** A blank 16 by 16 icon, keeping item texts aligned when an item has no icon. */
  public static final Icon DEFAULT_ICON = new Icon() {
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
    }

    @Override
    public int getIconWidth() {
      return 16;
    }

    @Override
    public int getIconHeight() {
      return 16;
    }
  };

  public ActionDispatcher() {
  }

  public ActionDispatcher(String text) {
    super(text);
  }

  public ActionDispatcher(String text, Icon icon) {
    super(text, icon);
  }

  /** Runs the item's action after the menu closed. */
  @Override
  protected void fireActionPerformed(ActionEvent event) {
    dispatch(event, this, () -> super.fireActionPerformed(event));
  }

  /** Runs the action of the item's event on the event thread once the current event is done. */
  public static void dispatch(ActionEvent event, JMenuItem item, Runnable action) {
    SwingUtilities.invokeLater(() -> {
      try {
        action.run();
      } catch (RuntimeException e) {
        StringUtils.logError("Menu action failed: " + (item == null ? event : item.getText()), e);
      }
    });
  }
}
