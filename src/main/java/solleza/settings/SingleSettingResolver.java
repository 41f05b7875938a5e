/*
 * Picks one chart setting per contract source. A single contract gets the primary of its
 * selection, built with false unlike in SelectionResolver. Spreads and composites each get a fixed
 * default.
 */
package solleza.settings;

import feature.customspread.CustomSpread;

import jclient.Contract2;

import belvalio.chart.CompositeChartContractData;
import belvalio.chart.ContractVisitor;

final class SingleSettingResolver extends ContractVisitor<ChartSetting>
{
  @Override
  public ChartSetting forContract(Contract2 paramContract2)
  {
    return BidAskSettings.selectionFor(paramContract2, false).getPrimary();
  }

  @Override
  public ChartSetting forSpread(CustomSpread paramCustomSpread)
  {
    return BidAskSettings.CUSTOM_SPREAD_DEFAULT;
  }

  @Override
  public ChartSetting forComposite(CompositeChartContractData paramCompositeChartContractData)
  {
    return BidAskSettings.COMPOSITE_DEFAULT;
  }
}
