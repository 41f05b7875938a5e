package belvalio;

import java.util.Objects;

import jclient.Contract2;

/** The order preset an order was made with, kept with the order so it can be applied again. */
public final class NamedDefaultKey
{
  private final OrderDefault m_orderDefault;

  public NamedDefaultKey(OrderDefault orderDefault)
  {
    m_orderDefault = orderDefault;
  }

  public OrderDefault getOrderDefault()
  {
    return m_orderDefault;
  }

  /** The preset the key names. */
  public OrderDefault getDefinition()
  {
    return m_orderDefault;
  }

  /** True when the preset applies to the contract: same security type, and symbol if it has one. */
  public boolean matches(Contract2 contract)
  {
    if (contract == null || m_orderDefault == null)
    {
      return false;
    }
    String secType = contract.getSecType() != null ? contract.getSecType().getSecTypeName() : null;
    return m_orderDefault.matches(secType, contract.getSymbol());
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof NamedDefaultKey && Objects.equals(m_orderDefault, ((NamedDefaultKey) o).m_orderDefault);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(m_orderDefault);
  }

  @Override
  public String toString()
  {
    return m_orderDefault != null ? m_orderDefault.getPresetName() : "";
  }
}
