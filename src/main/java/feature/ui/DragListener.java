/*
 * Lets the user drag a divider to resize its neighbours in the split layout, and shows the divider
 * cursor over panels while hovering. A left press refreshes the layout's sizes and stores the
 * pointer position in the host's shared spacing field. Each drag step moves the divider by the
 * change since the last stored position. Release resets the field to Integer.MAX_VALUE, which
 * marks that no drag is in progress.
 */
package feature.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

class DragListener extends MouseAdapter {
  private ParentPredicate popup;
  private DividerComponent owner;
  final SplitBoxLayout host;

  DragListener(SplitBoxLayout host2, DividerComponent source) {
    this.host = host2;
    this.owner = source;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // Only the left button starts a drag; other buttons leave spacing unchanged.
    if (SwingUtilities.isLeftMouseButton(e)) {
      host.refreshSizes();
    } else {
      return;
    }
    host.spacing = host.toLocalY(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    host.spacing = Integer.MAX_VALUE;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    // No press was recorded, for example the drag began with another button.
    if (host.spacing == Integer.MAX_VALUE) {
      return;
    }
    int local = host.toLocalY(e);
    // Example: a press at y 100 and a drag to 112 give a delta of 12, and 112 becomes the new
    // anchor; a zero step is skipped.
    int delta = local - host.spacing;
    if (delta == 0) {
      return;
    }

    host.moveDivider(owner, delta);
    host.spacing = local;
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    Component newE = e.getComponent();
    Cursor cur = DividerComponent.DIVIDER_CURSOR;
    // Only panels get the divider cursor, and only if they don't already show it.
    if (!(newE instanceof JPanel)) {
      return;
    }
    if (newE.getCursor().equals(cur)) {
      return;
    }
    Object oldE = (popup == null) ? null : ParentPredicate.componentOf(popup);
    // Re-entering the panel already tracked changes nothing.
    if (newE == oldE) {
      return;
    }

    if (hasHoverTarget()) {
      if (popup != null) {
        // Restores the cursor of the panel tracked before, then tracks the new one.
        popup.restore(ParentPredicate.previousCursorOf(popup));
      }
      popup = new ParentPredicate(newE, cur);
    }
  }

  @Override
  public void mouseExited(MouseEvent e) {
    if (popup == null) {
      return;
    }
    popup.restore(ParentPredicate.previousCursorOf(popup));
    popup = null;
  }

  /**
   * True when the layout finds a component on each side of this divider, tried first as previous
   * with false and next with true, then as previous with true and next with false.
   */
  private boolean hasHoverTarget() {
    int index = host.indexOf(owner);
    Component l = SplitBoxLayout.findPreviousFor(host, index, false);
    if (l != null) {
      l = SplitBoxLayout.findNextFor(host, index, true);
      if (l != null) {
        return true;
      }
    }
    l = SplitBoxLayout.findPreviousFor(host, index, true);
    if (l == null) {
      return false;
    }
    l = SplitBoxLayout.findNextFor(host, index, false);
    if (l != null) {
      return true;
    }
    return false;
  }
}
