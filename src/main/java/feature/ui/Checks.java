package feature.ui;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Tracks where the mouse hovers over a component and tells the hover handler. When the
 * component's content changes under a still mouse, {@link #recheck()} replays the last move so the
 * hover state follows the new content.
 */
public class Checks extends MouseAdapter {
  private final Consumer<Point> hoverHandler;
  private MouseEvent target;

  public Checks(JComponent component, Consumer<Point> hoverHandler) {
    this.hoverHandler = hoverHandler;
    component.addMouseListener(this);
    component.addMouseMotionListener(this);
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    target = e;
    hoverHandler.accept(e == null ? null : e.getPoint());
  }

  @Override
  public void mouseExited(MouseEvent e) {
    target = null;
    hoverHandler.accept(null);
  }

  /** Replays the last mouse move on the event thread. */
  public void recheck() {
    SwingUtilities.invokeLater(new MouseMoveTask(this));
  }

  static MouseEvent getTarget(Checks checks) {
    return checks.target;
  }
}
