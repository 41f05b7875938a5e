package veldaren;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JList;

/**
 * Clicks on the buttons drawn in the rows of a popup: a press and release on the same button
 * runs that button's action. The popup's own mouse handling still runs beside it.
 */
class RowButtonMouseHandler extends MouseAdapter {
  final ButtonComboPopup popup;
  final MouseListener delegate;
  private JButton pressed;

  RowButtonMouseHandler(ButtonComboPopup popup, MouseListener delegate) {
    this.popup = popup;
    this.delegate = delegate;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    pressed = buttonAt(e);
    if (pressed != null) {
      pressed.getModel().setPressed(true);
      popup.getList().repaint();
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    JButton button = buttonAt(e);
    JButton was = pressed;
    pressed = null;
    if (was == null) {
      return;
    }
    was.getModel().setPressed(false);
    if (button == was && was.isEnabled()) {
      was.doClick(0);
    }
    popup.getList().repaint();
  }

  @Override
  public void mouseExited(MouseEvent e) {
    if (pressed != null) {
      pressed.getModel().setPressed(false);
      pressed = null;
      popup.getList().repaint();
    }
  }

  private JButton buttonAt(MouseEvent e) {
    JList<?> list = popup.getList();
    return ButtonComboPopup.buttonAt(popup, e.getPoint(), list.locationToIndex(e.getPoint()));
  }
}
