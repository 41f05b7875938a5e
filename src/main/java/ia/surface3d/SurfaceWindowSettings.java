/*
 * Serves as the view model of a Surface3DWindow, applying font changes to its contract label and
 * view and giving a default size of 720 by 760.
 */
package ia.surface3d;

import java.awt.Dimension;
import java.awt.Font;

import veldaren.wintab.NullWintabView;

class SurfaceWindowSettings extends NullWintabView {

  final Surface3DWindow window;

  private SurfaceWindowSettings(final Surface3DWindow window) {
    this.window = window;
  }

  // The second parameter is not used.
  SurfaceWindowSettings(final Surface3DWindow window, final AccountSpecs unused) {
    this(window);
  }

  @Override
  public void applyFont(final Font font) {
    // With a key set, the label gets the font first; in both branches the window's view then
    // receives it.
    if (Surface3DWindow.getLookupKey() != null) {
      if (window.ecLabel != null) {
        window.ecLabel.setFont(font);
      }
    }
    window.applyFont(font);
  }

  @Override
  public Dimension getDefaultSize() {
    return new Dimension(720, 760);
  }

}
