/*
 * Defines the chart setting with id 55 that plots NAV bid and NAV ask together as one multi-series
 * entry. Its column suffixes, labels and keys come from the Tags NAV entries. Queries ask for both
 * the NavBid and NavAsk fields, and BidAskSettings.NAV_BID and NAV_ASK are its related settings.
 * The updater is either a live five-second-bar updater or a historical one, depending on the
 * session.
 */
package solleza.settings;

import solleza.Session;
import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartSeries;
import solleza.update.FiveSecBarUpdater;
import solleza.update.HistoricalUpdater;
import solleza.update.InstrumentUpdater;
import solleza.update.LineUpdater;
import solleza.xml.Query;

import jclient.Contract2;

import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import trader.common.tag.Tags;

class NavBidAskSettings extends ChartSetting
{
  private NavBidAskSettings()
  {
  }

  @Override
  public int getId()
  {
    return 55;
  }

  @Override
  public String getConstantName()
  {
    return "NAV_BID_ASK";
  }

  @Override
  public boolean isPersistent()
  {
    return false;
  }

  @Override
  public boolean isMultiValued()
  {
    return true;
  }

  /**
   * The display suffix uses the tag text, while withLabel below uses the tag key.
   */
  @Override
  public String withSuffix(String paramString)
  {
    return paramString + " " + Tags.NAV_BID_ASK.text();
  }

  @Override
  public int getColumnCount(TwsGraphSettings paramTwsGraphSettings)
  {
    // Two data columns, bid then ask, in the same order as getSuffixes.
    return 2;
  }

  @Override
  public String[] getSuffixes()
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = Tags.NAV_BID.text();
    arrayOfString[1] = Tags.NAV_ASK.text();

    return arrayOfString;
  }

  @Override
  public String[] labelsFor(TwsGraphSettings paramTwsGraphSettings, String paramString)
  {
    // Three entries: bid, ask, then the first label the base class builds for the same name.
    String[] arrayOfString1 = new String[3];
    arrayOfString1[0] = (paramString + " " + Tags.NAV_BID.text());
    arrayOfString1[1] = (paramString + " " + Tags.NAV_ASK.text());
    arrayOfString1[2] = super.labelsFor(paramTwsGraphSettings, paramString)[0];

    return arrayOfString1;
  }

  @Override
  public String[] keysFor(TwsGraphSettings paramTwsGraphSettings, String paramString)
  {
    int[] arrayOfInt1 = ChartSetting.controlFlags();

    // Keys follow the same bid, ask, base order as labelsFor, so each key's index lines up with
    // its label.
    String[] arrayOfString1 = { paramString + " " + Tags.NAV_BID.key(), paramString + " " + Tags.NAV_ASK.key(), super.keysFor(paramTwsGraphSettings, paramString)[0] };

    int[] arrayOfInt2 = arrayOfInt1;

    if (!StringUtils.isFlagSet())
      ChartSetting.setControlFlags(new int[3]);

    return arrayOfString1;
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
    arrayOfChartSetting[0] = BidAskSettings.NAV_BID;
    arrayOfChartSetting[1] = BidAskSettings.NAV_ASK;

    return arrayOfChartSetting;
  }

  @Override
  public String getShortName()
  {
    return "NavBid";
  }

  @Override
  public void addQueryFields(Query paramQuery)
  {
    paramQuery.addField("NavBid");
    paramQuery.addField("NavAsk");
  }

  @Override
  public boolean matchesName(String paramString)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    String str = Tags.NAV_BID.key();
    // Example: a name ending in the NAV ask key matches only when control flags are present; the
    // bid key suffix matches either way.
    boolean bool = paramString.endsWith(str);

    // With control flags present the ask and combined suffixes match as well
    if (arrayOfInt != null)
      bool = bool || paramString.endsWith(Tags.NAV_ASK.key()) || paramString.endsWith(Tags.NAV_BID_ASK.key());

    return bool;
  }

  @Override
  public String toString()
  {
    return Tags.NAV_BID_ASK.text();
  }

  /**
   * getDisplayName delegates to toString, so both show the combined NAV bid/ask tag text.
   */
  @Override
  public String getDisplayName()
  {
    return toString();
  }

  @Override
  public String withLabel(String paramString)
  {
    return paramString + " " + Tags.NAV_BID_ASK.key();
  }

  @Override
  public boolean isVisibleByDefault()
  {
    return isDefaultVisible();
  }

  @Override
  public InstrumentUpdater createUpdater(Session paramSession, Contract2 paramContract2, BaseSeries paramBaseSeries, ChartSeries paramChartSeries)
  {
    InstrumentUpdater localInstrumentUpdater;

    // A session that uses live data gets five-second bars tagged with this setting's id; any other
    // session gets historical data.
    if (usesLive(paramSession))
    {
      localInstrumentUpdater = new FiveSecBarUpdater(paramSession, paramContract2, paramBaseSeries, null, getId());
    }
    else
    {
      localInstrumentUpdater = new HistoricalUpdater(paramSession, paramContract2, paramBaseSeries);
    }
    return localInstrumentUpdater;
  }

  @Override
  public LineUpdater createLineUpdater(Session paramSession, Contract2 paramContract2, ChartSeries[] paramArrayOfChartSeries, ChartSeries paramChartSeries)
  {
    return null;
  }

  @Override
  public String getTitle()
  {
    return "N_B/A";
  }

  /**
   * The resolver argument is ignored; construction is the same as through the private no-argument
   * constructor.
   */
  NavBidAskSettings(SelectionResolver paramSelectionResolver)
  {
    this();
  }
}
