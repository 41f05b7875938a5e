/*
 * Wraps one contract, possibly null, and lists it as the chart's contracts.
 */
package belvalio.chart;

import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * A chart of one contract.
 */
public class SingleContractChart implements ChartContract
{
  private final Contract2 m_contract;

  public SingleContractChart(Contract2 contract)
  {
    m_contract = contract;
  }

  public Contract2 getContract()
  {
    return m_contract;
  }

  @Override
  public List<Contract2> getContracts()
  {
    // A null contract gives an empty list rather than a list holding null.
    return m_contract == null ? Collections.<Contract2>emptyList() : Collections.singletonList(m_contract);
  }
}
