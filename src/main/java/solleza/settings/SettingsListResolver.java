/*
 * Lists the chart settings offered for a contract source. Spreads and composites get
 * BidAskSettings.defaultSettings(). A single contract gets a fixed three-item list, a two-item
 * list, or the settings available for it, depending on its kind.
 */
package solleza.settings;

import feature.customspread.CustomSpread;

import java.util.Arrays;
import java.util.Collection;

import jclient.Contract2;
import jclient.record.ContractRecords;

import jfix.ColumnFilter;

import belvalio.chart.CompositeChartContractData;
import belvalio.chart.ContractVisitor;
import belvalio.chart.TwsChartSettings;

import jutils.StringUtils;

final class SettingsListResolver extends ContractVisitor<Collection<ChartSetting>>
{
  @Override
  public Collection<ChartSetting> forContract(Contract2 paramContract2)
  {
    int[] arrayOfInt = ChartSetting.controlFlags();
    boolean bool = BidAskSettings.hasFixedSettings(paramContract2);

    if (arrayOfInt != null)
    {
      // Contracts with fixed settings get exactly these three, and the chartable check is skipped.
      if (bool)
        return Arrays.asList(new ChartSetting[] { BidAskSettings.FIXED_PRIMARY, BidAskSettings.COMPOSITE_DEFAULT, BidAskSettings.FIXED_EXTRA });

      bool = ContractRecords.isChartable(paramContract2);
    }

    // A contract that is not chartable gets only its primary setting and STANDARD_EXTRA.
    if (!bool)
      return StringUtils.listOf(new ChartSetting[] { BidAskSettings.primaryFor(paramContract2), BidAskSettings.STANDARD_EXTRA });

    // Chartable contracts are looked up under the ALTERNATE column filter, while the graph
    // settings are taken from the contract as given.
    return BidAskSettings.availableFor(Contract2.withColumnFilter(paramContract2, ColumnFilter.ALTERNATE), TwsChartSettings.graphSettingsFor(paramContract2));
  }

  @Override
  public Collection<ChartSetting> forSpread(CustomSpread paramCustomSpread)
  {
    return BidAskSettings.defaultSettings();
  }

  @Override
  public Collection<ChartSetting> forComposite(CompositeChartContractData paramCompositeChartContractData)
  {
    return BidAskSettings.defaultSettings();
  }
}
