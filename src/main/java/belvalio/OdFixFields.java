package belvalio;

import java.io.Serializable;

import jfix.FixCommissionPolicy;
import jfix.FixTriggerMethod;

/**
 * The FIX fields a preset sets on its orders: open or close of the position, the commission
 * policy and the method a stop is triggered by.
 */
public class OdFixFields implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** 'O' opens, 'C' closes a position; 0 leaves it to the order. */
  private char m_openClose;
  private FixCommissionPolicy m_commissionPolicy;
  private FixTriggerMethod m_triggerMethod = FixTriggerMethod.DEFAULT;
  /** The FIX settlement type code; null while the order has none. */
  private String m_settlementType;

  public OdFixFields()
  {
  }

  /** A copy of the other fields. */
  public OdFixFields(OdFixFields source)
  {
    m_openClose = source.m_openClose;
    m_commissionPolicy = source.m_commissionPolicy;
    m_triggerMethod = source.m_triggerMethod;
    m_settlementType = source.m_settlementType;
  }

  public char getOpenClose()
  {
    return m_openClose;
  }

  public void setOpenClose(char openClose)
  {
    m_openClose = openClose;
  }

  public FixCommissionPolicy getCommissionPolicy()
  {
    return m_commissionPolicy;
  }

  public void setCommissionPolicy(FixCommissionPolicy policy)
  {
    m_commissionPolicy = policy;
  }

  public FixTriggerMethod getTriggerMethod()
  {
    return m_triggerMethod;
  }

  /** Sets the trigger method; null goes back to the default one. */
  public void setTriggerMethod(FixTriggerMethod method)
  {
    m_triggerMethod = method != null ? method : FixTriggerMethod.DEFAULT;
  }

  /** The FIX settlement type code; null while none is set. */
  public String getSettlementType()
  {
    return m_settlementType;
  }

  /** Sets the FIX settlement type by its code; 0 clears it. */
  public void setSettlementType(char code)
  {
    m_settlementType = code == 0 ? null : String.valueOf(code);
  }
}
