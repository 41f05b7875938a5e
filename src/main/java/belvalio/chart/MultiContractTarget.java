package belvalio.chart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jclient.Contract2;

/**
 * A chart target of several contracts shown side by side, in the order they were selected.
 * Empty contracts are left out.
 */
public class MultiContractTarget implements ChartTarget
{
  private final List<Contract2> m_contracts;

  public MultiContractTarget(List<Contract2> contracts)
  {
    List<Contract2> list = new ArrayList<>();
    if (contracts != null)
    {
      for (Contract2 contract : contracts)
      {
        if (!Contract2.isEmpty(contract))
        {
          list.add(contract);
        }
      }
    }
    m_contracts = Collections.unmodifiableList(list);
  }

  @Override
  public List<Contract2> getContracts()
  {
    return m_contracts;
  }

  public int size()
  {
    return m_contracts.size();
  }
}
