/*
 * Defines the yield-last price setting with id 21, built on BasePriceType with a null super
 * argument. Its label key, names and suffixes come from Tags.YIELD_LAST. Its base setting, and its
 * only related setting, is BidAskSettings.YIELD_LAST_BASE. It reports priced and enabled, groups
 * under the YIELD tag and supplies no updaters.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;

import jclient.Contract2;

import trader.common.tag.Tags;

class YieldLastSettings extends BasePriceType
{
  private YieldLastSettings()
  {
    super(null);
  }

  @Override
  public int getId()
  {
    return 21;
  }

  @Override
  public String getConstantName()
  {
    return "YIELD_LAST";
  }

  @Override
  protected String getLabelKey()
  {
    return Tags.YIELD_LAST.key();
  }

  @Override
  public String getShortName()
  {
    return "LastYield";
  }

  @Override
  public boolean isPriced()
  {
    return true;
  }

  @Override
  public SettingBase getBaseSetting()
  {
    // The same object is returned as the single related setting, so the base and related settings
    // stay in step.
    return BidAskSettings.YIELD_LAST_BASE;
  }

  @Override
  public boolean isEnabled()
  {
    return true;
  }

  @Override
  public InstrumentUpdater createUpdater(Session paramSession, Contract2 paramContract2, BaseSeries paramBaseSeries, ChartSeries paramChartSeries)
  {
    // No instrument updater: callers receive null here and from createLineUpdater.
    return null;
  }

  @Override
  public LineUpdater createLineUpdater(Session paramSession, Contract2 paramContract2, ChartSeries[] paramArrayOfChartSeries, ChartSeries paramChartSeries)
  {
    return null;
  }

  @Override
  public String getTitle()
  {
    return "Yield Last";
  }

  @Override
  public ChartSetting[] getRelatedSettings()
  {
    return new ChartSetting[] { BidAskSettings.YIELD_LAST_BASE };
  }

  @Override
  public String withSuffix(String paramString)
  {
    return paramString + " " + Tags.YIELD_LAST.text();
  }

  @Override
  public String withLabel(String paramString)
  {
    return paramString + " " + Tags.YIELD_LAST.key();
  }

  @Override
  public String toString()
  {
    return Tags.YIELD_LAST.text();
  }

  @Override
  public String getDisplayName()
  {
    return toString();
  }

  @Override
  public String getTagName()
  {
    return Tags.YIELD.text();
  }

  /**
   * The resolver argument is unused; this behaves like the private constructor.
   */
  YieldLastSettings(SelectionResolver paramSelectionResolver)
  {
    this();
  }
}
