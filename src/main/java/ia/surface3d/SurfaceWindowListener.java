package ia.surface3d;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Follows the container of a surface window: the window's focus is restored when the container
 * is activated, and the window is destroyed when the container closes.
 */
class SurfaceWindowListener extends WindowAdapter {

  private final Surface3DWindow window;

  SurfaceWindowListener(Surface3DWindow window) {
    this.window = window;
  }

  @Override
  public void windowActivated(WindowEvent e) {
    Surface3DWindow.refreshView(window);
  }

  @Override
  public void windowClosed(WindowEvent e) {
    window.destroy();
  }
}
