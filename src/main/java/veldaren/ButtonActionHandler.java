package veldaren;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JButton;
import javax.swing.JList;

/**
 * Follows the mouse over a popup whose rows carry buttons: the button under the mouse shows its
 * rollover look, and the rows it leaves are repainted. The popup's own motion handling still
 * runs beside it.
 */
class ButtonActionHandler implements MouseMotionListener {
  final ButtonComboPopup popup;
  final MouseMotionListener delegate;
  private JButton hovered;
  private int hoveredIndex = -1;

  ButtonActionHandler(ButtonComboPopup popup, MouseMotionListener delegate) {
    this.popup = popup;
    this.delegate = delegate;
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    track(e);
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    track(e);
  }

  private void track(MouseEvent e) {
    JList<?> list = popup.getList();
    int index = list.locationToIndex(e.getPoint());
    JButton button = ButtonComboPopup.buttonAt(popup, e.getPoint(), index);
    if (button == hovered && index == hoveredIndex) {
      return;
    }
    if (hovered != null) {
      hovered.getModel().setRollover(false);
      repaintRow(list, hoveredIndex);
    }
    hovered = button;
    hoveredIndex = button == null ? -1 : index;
    if (hovered != null) {
      hovered.getModel().setRollover(true);
      repaintRow(list, hoveredIndex);
    }
  }

  private static void repaintRow(JList<?> list, int index) {
    Rectangle rect = index < 0 ? null : list.getCellBounds(index, index);
    if (rect != null) {
      list.repaint(rect);
    }
  }
}
