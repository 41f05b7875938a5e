package feature.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Shows a component's tooltip itself, for components taken off the shared tooltip manager. The
 * tip follows the text the component gives for the mouse position and goes away when the mouse
 * leaves, is pressed or drags.
 */
public class TooltipMouseHandler extends MouseAdapter {

  /** Distance below the pointer when the component names no tooltip location. */
  private static final int OFFSET_Y = 20;

  private Popup popup;
  private String shownText;

  @Override
  public void mouseMoved(MouseEvent e) {
    if (!(e.getComponent() instanceof JComponent)) {
      return;
    }
    JComponent component = (JComponent) e.getComponent();
    String text = component.getToolTipText(e);
    if (text == null || text.isEmpty()) {
      hide();
      return;
    }
    if (popup != null && text.equals(shownText)) {
      return;
    }
    hide();
    JToolTip tip = component.createToolTip();
    tip.setTipText(text);
    Point location = component.getToolTipLocation(e);
    if (location == null) {
      location = new Point(e.getX(), e.getY() + OFFSET_Y);
    }
    SwingUtilities.convertPointToScreen(location, component);
    popup = PopupFactory.getSharedInstance().getPopup(component, tip, location.x, location.y);
    popup.show();
    shownText = text;
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    hide();
  }

  @Override
  public void mousePressed(MouseEvent e) {
    hide();
  }

  @Override
  public void mouseExited(MouseEvent e) {
    hide();
  }

  private void hide() {
    if (popup != null) {
      popup.hide();
      popup = null;
    }
    shownText = null;
  }
}
