/*
 * Keeps its own copy of the contracts drawn together and answers chart key lookups from it, with
 * the first contract as the leading one.
 */
package belvalio.chart;

import jclient.Contract2;

/** Chart data of several contracts drawn together; the first one leads. */
public class MultiContractChartData implements ChartData
{
  private final Contract2[] contracts;

  public MultiContractChartData(Contract2[] contracts)
  {
    // Copied on the way in and out, so callers cannot change the held array; null becomes empty.
    this.contracts = contracts == null ? new Contract2[0] : contracts.clone();
  }

  public Contract2[] getContracts()
  {
    return contracts.clone();
  }

  @Override
  public boolean isEmpty()
  {
    return contracts.length == 0;
  }

  @Override
  public Object get(ChartKey key)
  {
    switch (key)
    {
      case CONTRACT:
        return contracts.length == 0 ? null : contracts[0];
      case CONTRACTS:
        return contracts.clone();
      default:
        return null;
    }
  }
}
