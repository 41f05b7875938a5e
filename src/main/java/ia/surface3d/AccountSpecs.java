package ia.surface3d;

import veldaren.wintab.RendererShapeSelector;

/**
 * Contract lookup settings of a surface window: its symbol searches run for the window's
 * contract.
 */
final class AccountSpecs implements RendererShapeSelector {

  private final Surface3DWindow window;

  AccountSpecs(final Surface3DWindow window) {
    this.window = window;
  }

  /** The window whose searches these settings serve. */
  Surface3DWindow getWindow() {
    return window;
  }

  @Override
  public String toString() {
    return "lookup:" + window.getTitle();
  }
}
