package belvalio.chart;

import java.util.List;

import feature.customspread.CustomSpread;

import jclient.Contract2;

/**
 * A chart drawn for a custom spread: the spread's first leg is the main contract, and the spread
 * itself gives the values charted.
 */
public class CustomSpreadInstrument extends ChartInstrument
{
  private final CustomSpread m_spread;

  public CustomSpreadInstrument(CustomSpread spread)
  {
    super(firstLeg(spread));
    m_spread = spread;
  }

  private static Contract2 firstLeg(CustomSpread spread)
  {
    List<Contract2> legs = spread.legs();
    return legs.isEmpty() ? null : legs.get(0);
  }

  /** The spread charted. */
  public CustomSpread getSpread()
  {
    return m_spread;
  }

  @Override
  public String toString()
  {
    return m_spread.getDisplayName();
  }
}
