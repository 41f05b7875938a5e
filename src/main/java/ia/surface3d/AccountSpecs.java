package ia.surface3d;

import ia.altatec.OptIvSurfaceAction;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import veldaren.wintab.RendererShapeSelector;

import trader.common.tag.Tags;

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

  /** The window menu: open the surface of the current contract in its own window, or reload it. */
  @Override
  public JPopupMenu getMenu() {
    JPopupMenu menu = new JPopupMenu();
    JMenuItem open = new JMenuItem(Tags.VOLATILITY_SURFACE.getText());
    open.addActionListener(e -> OptIvSurfaceAction.openSurface(
        Surface3DWindow.getEcWindowOf(window).getEc(), window.getActivatableContainer()));
    menu.add(open);
    JMenuItem refresh = new JMenuItem(Tags.REFRESH.getText());
    refresh.addActionListener(e -> window.getView().refresh());
    menu.add(refresh);
    return menu;
  }

  @Override
  public String toString() {
    return "lookup:" + window.getTitle();
  }
}
