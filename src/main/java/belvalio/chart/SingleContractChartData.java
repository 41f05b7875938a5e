/*
 * Answers chart key lookups for one contract; emptiness is left to the contract's own test.
 */
package belvalio.chart;

import jclient.Contract2;

/** Chart data of one contract. */
public class SingleContractChartData implements ChartData
{
  private final Contract2 contract;

  public SingleContractChartData(Contract2 contract)
  {
    this.contract = contract;
  }

  public Contract2 getContract()
  {
    return contract;
  }

  @Override
  public boolean isEmpty()
  {
    return Contract2.isEmpty(contract);
  }

  @Override
  public Object get(ChartKey key)
  {
    switch (key)
    {
      case CONTRACT:
        return contract;
      case CONTRACTS:
        // A null contract gives an empty array, so callers of CONTRACTS never see a null element.
        return contract == null ? new Contract2[0] : new Contract2[] { contract };
      default:
        return null;
    }
  }
}
