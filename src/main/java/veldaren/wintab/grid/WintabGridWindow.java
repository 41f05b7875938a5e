/*
 * Persistent group frame with a GridPanel in the center of its content pane and optional
 * components in the south. Lifecycle calls go to a WindowLifecycle delegate that starts as NO_OP;
 * closing the frame forwards destroyWindow(false), and minimizing or restoring forwards
 * checkObservers. Settings live in a WintabGridContent that is fetched or created through the
 * frame's settings, and applySettings passes the grid to it.
 */
package veldaren.wintab.grid;

import feature.group.GroupFrame;

import java.awt.Component;
import java.awt.Dimension;

import jclient.ClientContext;

import belvalio.AbstractContent;

import trader.common.ContextKey;
import trader.common.factory.WindowLifecycle;
import trader.common.tag.Tag;

public class WintabGridWindow extends GroupFrame implements WindowLifecycle
{
  private Dimension windowSize;
  /**
   * Starts as NO_OP so lifecycle calls made before setDelegate do nothing.
   */
  private WindowLifecycle delegate = WindowLifecycle.NO_OP;
  private GridPanel grid;

  @Override
  public Tag groupButtonTooltip()
  {
    return null;
  }

  public GridPanel getGrid()
  {
    return this.grid;
  }

  /**
   * When set, getDefaultWindowSize returns this size instead of the superclass default.
   */
  public void setWindowSize(final Dimension paramDimension)
  {
    windowSize = paramDimension;
  }

  public void noOp()
  {
  }

  public WintabGridWindow(final String paramString, final ContextKey paramContextKey)
  {
    super(ClientContext.getInstance(), paramString, paramContextKey);
  }

  @Override
  public void onCloseFrame(final boolean paramBoolean, final int paramInt)
  {
    destroyWindow(false);
  }

  @Override
  protected boolean isPersistent()
  {
    return true;
  }

  @Override
  protected void onMinimized()
  {
    checkObservers();
  }

  @Override
  protected void onRestored()
  {
    checkObservers();
  }

  /**
   * scrapeSettings reads the grid without a null check, so setGrid has to run first.
   */
  public void setGrid(final GridPanel paramGridPanel)
  {
    grid = paramGridPanel;
    getContentPane().add(paramGridPanel, "Center");
  }

  public void addSouthComponent(final Component paramComponent)
  {
    getContentPane().add(paramComponent, "South");
  }

  @Override
  public Dimension getDefaultWindowSize()
  {
    if (WintabViewMode.getFlags() != null) {
      if (this.windowSize != null)
        return this.windowSize;
    }
    return super.getDefaultWindowSize();
  }

  @Override
  public void applySettings() {
    super.applySettings();
    if (WintabViewMode.getFlags() != null) { if (this.grid == null) return; }
    ((WintabGridContent)getOrMakeContent()).setGrid(this.grid);
  }

  @Override
  public void scrapeSettings()
  {
    super.scrapeSettings();
    // After scraping, the grid window's controller is enabled again.
    this.grid.getWindow().getController().setEnabled(true);
  }

  public void setDelegate(final WindowLifecycle paramWindowLifecycle)
  {
    // With flags present, null becomes NO_OP so the forwarding methods below always have a target.
    delegate = (WintabViewMode.getFlags() != null ? (paramWindowLifecycle == null ? WindowLifecycle.NO_OP : paramWindowLifecycle) : paramWindowLifecycle);
  }

  @Override
  public AbstractContent getOrMakeContent()
  {
    return getSettings().getContent(WintabGridContent.class);
  }

  @Override
  public void prepareToHibernate(final boolean paramBoolean)
  {
    delegate.prepareToHibernate(paramBoolean);
  }

  @Override
  public void destroyWindow(final boolean paramBoolean)
  {
    delegate.destroyWindow(paramBoolean);
  }

  @Override
  public boolean destroyed()
  {
    return delegate.destroyed();
  }

  @Override
  public void checkObservers()
  {
    delegate.checkObservers();
  }

  @Override
  public void goPink(final boolean paramBoolean)
  {
    delegate.goPink(paramBoolean);
  }
}
