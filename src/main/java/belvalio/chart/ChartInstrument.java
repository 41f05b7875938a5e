package belvalio.chart;

import java.util.EnumMap;
import java.util.Map;

import jclient.Contract2;

/** What a chart is drawn for: its contracts, each in its role. */
public class ChartInstrument
{
  private final Map<InstrumentRole, Contract2> m_contracts = new EnumMap<>(InstrumentRole.class);

  /** A chart of the one contract. */
  public ChartInstrument(Contract2 contract)
  {
    setContract(InstrumentRole.MAIN, contract);
  }

  /** The contract in the role; the empty contract when the chart has none there. */
  public Contract2 getContract(InstrumentRole role)
  {
    Contract2 contract = m_contracts.get(role);
    return contract != null ? contract : Contract2.EMPTY;
  }

  public void setContract(InstrumentRole role, Contract2 contract)
  {
    if (contract == null)
    {
      m_contracts.remove(role);
    }
    else
    {
      m_contracts.put(role, contract);
    }
  }

  @Override
  public String toString()
  {
    return String.valueOf(m_contracts);
  }
}
