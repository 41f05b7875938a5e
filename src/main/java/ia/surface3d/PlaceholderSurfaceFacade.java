package ia.surface3d;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import jclient.ApplicationMode;

import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;

import veldaren.wintab.WintabFacade;

import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;

/**
 * The facade of a surface window on a client that cannot show the surface: it holds an empty
 * content and the parts the launcher adds, the placeholder view first.
 */
class PlaceholderSurfaceFacade implements WintabFacade {

  private final SurfaceWindowFactory launcher;
  private final List<?> children;
  private final Option3DSurfaceContent content = new Option3DSurfaceContent();
  private final HotkeySelection selection = new DefaultHotkeySelection(HotkeyHandler2.DEFAULT, Context.UNKNOWN);

  PlaceholderSurfaceFacade(SurfaceWindowFactory launcher, List<?> children) {
    this.launcher = launcher;
    this.children = children;
  }

  SurfaceWindowFactory getLauncher() {
    return launcher;
  }

  /** The placeholder view, once the launcher has added it. */
  UnsupportedSurfaceContent getView() {
    for (Object child : children) {
      if (child instanceof UnsupportedSurfaceContent) {
        return (UnsupportedSurfaceContent) child;
      }
    }
    return null;
  }

  @Override
  public Option3DSurfaceContent getOrMakeContent() {
    return content;
  }

  /** The placeholder keeps no configuration. */
  @Override
  public TraderConfig getTraderConfig() {
    return null;
  }

  @Override
  public ApplicationMode getApplicationMode() {
    return ApplicationMode.FINANCIAL_DATA;
  }

  @Override
  public HotkeySelection getSelectionProvider() {
    return selection;
  }

  @Override
  public HotkeyHandler2 getHotkeyHandler() {
    return HotkeyHandler2.DEFAULT;
  }

  @Override
  public TransferHandler getTransferHandler() {
    UnsupportedSurfaceContent view = getView();
    Component c = view == null ? null : view.getComponent();
    return c instanceof JComponent ? ((JComponent) c).getTransferHandler() : null;
  }
}
