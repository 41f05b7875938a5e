/*
 * Defines the yield chart setting with id 24 that shows bid yield and ask yield as one
 * multi-series entry. Its names, suffixes, labels and keys come from the Tags YIELD entries. It
 * falls back to BidAskSettings.COMPOSITE_DEFAULT and relates to BID_YIELD and ASK_YIELD. It
 * supplies neither an instrument updater nor a line updater.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;
import solleza.xml.Query;

import jclient.Contract2;

import belvalio.chart.TwsGraphSettings;

import trader.common.tag.Tags;

class YieldBidAskSettings extends ChartSetting
{
  private YieldBidAskSettings()
  {
  }

  @Override
  public int getId()
  {
    return 24;
  }

  @Override
  public String getConstantName()
  {
    return "YIELD_BID_ASK";
  }

  @Override
  public boolean isYieldBased()
  {
    return true;
  }

  @Override
  public ChartSetting getFallbackSetting()
  {
    return BidAskSettings.COMPOSITE_DEFAULT;
  }

  @Override
  public int getColumnCount(TwsGraphSettings paramTwsGraphSettings)
  {
    // Two data columns, in the same bid then ask order as getSuffixes.
    return 2;
  }

  @Override
  public boolean isMultiSeries()
  {
    return true;
  }

  @Override
  public ChartSetting[] getRelatedSettings()
  {
    ChartSetting[] arrayOfChartSetting = new ChartSetting[2];
    arrayOfChartSetting[0] = BidAskSettings.BID_YIELD;
    arrayOfChartSetting[1] = BidAskSettings.ASK_YIELD;

    return arrayOfChartSetting;
  }

  @Override
  public String withSuffix(String paramString)
  {
    return paramString + " " + Tags.YIELD_BID_ASK.text();
  }

  @Override
  public String withLabel(String paramString)
  {
    // withLabel builds from the tag key, while withSuffix builds from the tag text.
    return paramString + " " + Tags.YIELD_BID_ASK.key();
  }

  @Override
  public String toString()
  {
    return Tags.YIELD_BID_ASK.text();
  }

  @Override
  public String getDisplayName()
  {
    return toString();
  }

  @Override
  public String getTagName()
  {
    // Groups under the shared YIELD tag, as the yield last and yield mark settings do.
    return Tags.YIELD.text();
  }

  @Override
  public boolean isEnabled()
  {
    return true;
  }

  @Override
  public boolean isVisibleByDefault()
  {
    return isDefaultVisible();
  }

  @Override
  public String[] getSuffixes()
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = Tags.YIELD_BID.text();
    arrayOfString[1] = Tags.YIELD_ASK.text();

    return arrayOfString;
  }

  @Override
  public String getTitle()
  {
    return "YieldBidAsk";
  }

  @Override
  public String[] labelsFor(TwsGraphSettings paramTwsGraphSettings, String paramString)
  {
    // Three labels: bid yield, ask yield, then the base class's first label for the same name.
    String[] arrayOfString1 = new String[3];
    arrayOfString1[0] = (paramString + " " + Tags.YIELD_BID.text());
    arrayOfString1[1] = (paramString + " " + Tags.YIELD_ASK.text());
    arrayOfString1[2] = super.labelsFor(paramTwsGraphSettings, paramString)[0];

    return arrayOfString1;
  }

  @Override
  public String[] keysFor(TwsGraphSettings paramTwsGraphSettings, String paramString)
  {
    // Keys use the same order as labelsFor, so each label lines up with its key.
    String[] arrayOfString1 = { paramString + " " + Tags.YIELD_BID.key(), paramString + " " + Tags.YIELD_ASK.key(), super.keysFor(paramTwsGraphSettings, paramString)[0] };

    return arrayOfString1;
  }

  @Override
  public String getShortName()
  {
    return "BidYield";
  }

  @Override
  public void addQueryFields(Query paramQuery)
  {
    paramQuery.addField("AskYield");
  }

  @Override
  public boolean matchesName(String paramString)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    String str = Tags.YIELD_BID.key();
    // Example: without control flags a name ending in the YIELD_ASK key does not match; only the
    // YIELD_BID key suffix does.
    boolean bool = paramString.endsWith(str);

    // With control flags present the ask and bid/ask suffixes match as well
    if (arrayOfInt != null)
      bool = bool || paramString.endsWith(Tags.YIELD_ASK.key()) || paramString.endsWith(Tags.BID_ASK.key());

    return bool;
  }

  @Override
  public InstrumentUpdater createUpdater(Session paramSession, Contract2 paramContract2, BaseSeries paramBaseSeries, ChartSeries paramChartSeries)
  {
    // Returns null, so this setting never feeds data through an instrument updater.
    return null;
  }

  @Override
  public LineUpdater createLineUpdater(Session paramSession, Contract2 paramContract2, ChartSeries[] paramArrayOfChartSeries, ChartSeries paramChartSeries)
  {
    return null;
  }

  /**
   * Ignores the resolver and runs the private constructor.
   */
  YieldBidAskSettings(SelectionResolver paramSelectionResolver)
  {
    this();
  }
}
