/*
 * Turns a chart's contract source into a SettingSelection through BidAskSettings. A single
 * contract is passed directly, a custom spread by its legs as an array, and a composite by its
 * contracts. Single contracts and spreads pass true; composites pass false.
 */
package solleza.settings;

import feature.customspread.CustomSpread;

import jclient.Contract2;

import belvalio.chart.CompositeChartContractData;
import belvalio.chart.ContractVisitor;

final class SelectionResolver extends ContractVisitor<SettingSelection>
{
  @Override
  public SettingSelection forContract(Contract2 paramContract2)
  {
    return BidAskSettings.selectionFor(paramContract2, true);
  }

  @Override
  public SettingSelection forSpread(CustomSpread paramCustomSpread)
  {
    return BidAskSettings.selectionForLegs(true, paramCustomSpread.legs().toArray(new Contract2[0]));
  }

  @Override
  public SettingSelection forComposite(CompositeChartContractData paramCompositeChartContractData)
  {
    return BidAskSettings.selectionForLegs(false, paramCompositeChartContractData.contracts());
  }
}
