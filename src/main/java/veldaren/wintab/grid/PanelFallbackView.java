/*
 * Minimal view that uses an existing JPanel as its grid component, with no trader config, no event
 * handler and the fixed FALLBACK_VIEW context key.
 */
package veldaren.wintab.grid;

import java.awt.Component;

import javax.swing.JPanel;

import veldaren.wintab.AbstractWintabView;
import veldaren.wintab.PercentLookupImpl;
import veldaren.wintab.WintabWindow;
import veldaren.wintab.WintabWorkspaceUnused;

import trader.common.ContextKey;
import trader.common.Icons;
import trader.configuration.data.TraderConfig;

final class PanelFallbackView extends AbstractWintabView
{
  final JPanel panel4;

  PanelFallbackView(final PercentLookupImpl paramWintabWindow, final JPanel paramJPanel)
  {
    super(paramWintabWindow);
    panel4 = paramJPanel;
  }

  @Override
  public TraderConfig getTraderConfig()
  {
    return null;
  }

  @Override
  public WintabWorkspaceUnused getEventHandler()
  {
    return null;
  }

  @Override
  public ContextKey getContextKey()
  {
    return Icons.FALLBACK_VIEW;
  }

  /**
   * View mode changes have no effect on this view.
   */
  @Override
  public void setViewMode(final WintabViewMode paramViewMode)
  {
  }

  @Override
  public Component getGridComponent()
  {
    return this.panel4;
  }
}
