package belvalio;

import java.io.Serializable;

/** What the position columns show: position values, positions of combo legs, average cost. */
public class DisplayPreferences implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_positionValuesShown = true;
  private boolean m_multiLegPositionsShown = true;
  private boolean m_averageCostEnabled = true;

  /** True when position columns show the value of the position rather than its size. */
  public boolean showPositionValues()
  {
    return m_positionValuesShown;
  }

  public void setPositionValuesShown(boolean shown)
  {
    m_positionValuesShown = shown;
  }

  /** True when combo rows show the positions of their legs. */
  public boolean showMultiLegPositions()
  {
    return m_multiLegPositionsShown;
  }

  public void setMultiLegPositionsShown(boolean shown)
  {
    m_multiLegPositionsShown = shown;
  }

  /** True when the average cost of positions is computed and shown. */
  public boolean isAverageCostEnabled()
  {
    return m_averageCostEnabled;
  }

  public void setAverageCostEnabled(boolean enabled)
  {
    m_averageCostEnabled = enabled;
  }
}
