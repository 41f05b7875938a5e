/*
 * Provides the view shown when the 3D surface is not supported, displaying only the placeholder
 * panel passed in by SurfaceWindowFactory. It has no trader config or view model, uses Icons.NONE
 * as its context key and ignores view mode changes.
 */
package ia.surface3d;

import java.awt.Component;

import javax.swing.JPanel;

import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.ClearingHandler;
import veldaren.wintab.WintabFacade;
import veldaren.wintab.grid.WintabViewMode;

import trader.common.Icons;
import trader.common.ContextKey;
import trader.configuration.data.TraderConfig;

class UnsupportedSurfaceContent extends AbstractWintabView {

  final JPanel placeholder;
  final SurfaceWindowFactory owner;

  UnsupportedSurfaceContent(SurfaceWindowFactory owner, WintabFacade facade, JPanel placeholder) {
    super(facade);
    this.owner = owner;
    this.placeholder = placeholder;
  }

  @Override
  public TraderConfig getTraderConfig() {
    return null;
  }

  @Override
  public ClearingHandler getViewModel() {
    return null;
  }

  @Override
  public ContextKey getContextKey() {
    return Icons.NONE;
  }

  @Override
  public void setViewMode(final WintabViewMode gridViewMode) {}

  @Override
  public Component getComponent() {
    return placeholder;
  }

}
