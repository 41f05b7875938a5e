/*
 * Shows the divider's hover cursor on the window while the pointer is inside the divider's active
 * area, and puts the earlier cursor back when it leaves. Mouse moves are turned into enter or exit
 * calls. A click inside the area activates the divider and moves focus to its focus target.
 */
package feature.ui;

import java.awt.Cursor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class CursorListener extends MouseAdapter {
  /**
   * Window cursor captured on the last enter into the active area; null until the first one.
   */
  private Cursor savedCursor;
  private boolean hovering;
  final DividerComponent owner;

  CursorListener(DividerComponent source) {
    super();
    this.owner = source;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    if (!owner.isInActiveArea(e)) {
      return;
    }
    owner.activate();
    DividerComponent.focusTargetOf(owner).requestFocus();
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    if (!owner.isInActiveArea(e)) {
      mouseExited(e);
      return;
    }

    if (hovering) {
      // Already hovering, so the saved cursor is not overwritten with the hover cursor.
      return;
    }

    mouseEntered(e);
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    if (!owner.isInActiveArea(e)) {
      return;
    }

    hovering = true;
    Window window = SwingUtilities.getWindowAncestor(e.getComponent());
    savedCursor = window.getCursor();
    window.setCursor(DividerComponent.HOVER_CURSOR);
    Toolkit.getDefaultToolkit().sync();
  }

  @Override
  public void mouseExited(MouseEvent e) {
    hovering = false;
    Window window = SwingUtilities.getWindowAncestor(e.getComponent());
    // Skips restoring when nothing was saved, or when another cursor has replaced the hover cursor
    // since, so that cursor is left in place.
    if (savedCursor == null
        || !DividerComponent.HOVER_CURSOR.equals(window.getCursor())) {
      return;
    }
    window.setCursor(savedCursor);
    Toolkit.getDefaultToolkit().sync();
  }
}
