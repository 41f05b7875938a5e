package feature.fx;

import java.awt.Component;

import trader.action.ActionException;

/**
 * The FX trader's page of the settings dialog: it shows the config in an FxConfigPanel, loads it
 * when opened, saves it when applied and puts the defaults back on reset.
 */
public class FxConfigPage
{
  private final FxConfig config;
  private final FxConfigPanel panel;

  public FxConfigPage(FxConfig config)
  {
    this.config = config;
    this.panel = new FxConfigPanel(this, config);
  }

  /** The component the page shows; validation errors are reported against it. */
  public Component getComponent()
  {
    return this.panel;
  }

  public FxConfig getConfig()
  {
    return this.config;
  }

  public void load()
  {
    this.panel.loadFromData(this.config);
  }

  public void save()
    throws ActionException
  {
    this.panel.saveToData(this.config);
  }

  public void reset()
  {
    this.panel.resetPanel();
  }

  /** Releases the page when the dialog closes. */
  public void destroy()
  {
    this.panel.destroy();
  }
}
