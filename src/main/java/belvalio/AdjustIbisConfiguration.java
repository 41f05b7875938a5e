/*
 * Holds an on/off flag and an integer adjustment; setValue sets the adjustment and turns the flag
 * on together. isDefault is true only with the flag off and a zero adjustment, so setAdjustment(3)
 * on its own already makes it non-default.
 */
package belvalio;

import mivalia.DontObfuscate;

public class AdjustIbisConfiguration
  extends ExtendedConfiguration
  implements DontObfuscate
{
  private boolean m_adjust = false;
  private int m_adjustment = 0;
  
  public boolean isAdjust()
  {
    return this.m_adjust;
  }
  
  public int getAdjustment()
  {
    return this.m_adjustment;
  }
  
  public void setAdjust(boolean paramBoolean)
  {
    this.m_adjust = paramBoolean;
  }
  
  public void setAdjustment(int paramInt)
  {
    this.m_adjustment = paramInt;
  }
  
  /** Sets the adjustment and marks it in use. */
  public void setValue(int value)
  {
    this.m_adjustment = value;
    this.m_adjust = true;
  }
  
  @Override
  public boolean isDefault()
  {
    return !this.m_adjust && this.m_adjustment == 0;
  }
}
