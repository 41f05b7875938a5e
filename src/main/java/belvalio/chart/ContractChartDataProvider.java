package belvalio.chart;

import jclient.Contract2;

/**
 * Provides one contract as the chart's contract; it shows while the contract is not empty.
 */
public class ContractChartDataProvider implements ChartDataProvider
{
  private final Contract2 contract;

  public ContractChartDataProvider(Contract2 contract)
  {
    this.contract = contract;
  }

  @Override
  public Contract2 getContract(ChartKeys key)
  {
    return key == ChartKeys.CONTRACT ? contract : null;
  }

  @Override
  public boolean isShown()
  {
    return !Contract2.isEmpty(contract);
  }
}
