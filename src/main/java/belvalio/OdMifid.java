package belvalio;

import norrivio.Attributes;
import norrivio.StringAttribute;
import norrivio.mifid.MIFIDDecisionAlgo;
import norrivio.mifid.MIFIDDecisionMakerAttribute;
import norrivio.mifid.MIFIDExecutionAlgo;
import norrivio.mifid.MIFIDExecutionTrader;

/**
 * The MiFID parties a preset names for its orders: who and which algo decided the order and who
 * and which algo executed it. Read from the preset's attributes; null where the preset sets none.
 */
public class OdMifid
{
  private final Attributes m_attributes;

  public OdMifid(Attributes attributes)
  {
    m_attributes = attributes;
  }

  public String getDecisionMaker()
  {
    return valueOf(MIFIDDecisionMakerAttribute.class);
  }

  public String getDecisionAlgo()
  {
    return valueOf(MIFIDDecisionAlgo.class);
  }

  public String getExecutionTrader()
  {
    return valueOf(MIFIDExecutionTrader.class);
  }

  public String getExecutionAlgo()
  {
    return valueOf(MIFIDExecutionAlgo.class);
  }

  private String valueOf(Class<? extends StringAttribute> type)
  {
    StringAttribute attribute = m_attributes == null ? null : m_attributes.find(type);
    return attribute == null ? null : attribute.getValue();
  }
}
