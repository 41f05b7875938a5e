package belvalio.chart;

import jclient.Contract2;

/**
 * A chart target of one contract.
 */
public class SingleContractTarget extends SingleContractChart implements ChartTarget
{
  public SingleContractTarget(Contract2 contract)
  {
    super(contract);
  }
}
