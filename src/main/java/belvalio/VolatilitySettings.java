package belvalio;

import java.io.Serializable;

import jfix.VolType;

/** How volatilities are quoted across the windows: per year or per trading day. */
public class VolatilitySettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private VolType m_volType = VolType.DEFAULT;

  public VolType getVolType()
  {
    return m_volType;
  }

  /** Sets the quoting; null goes back to the default one. The listeners hear of a change. */
  public void setVolType(VolType volType)
  {
    VolType old = m_volType;
    m_volType = volType != null ? volType : VolType.DEFAULT;
    if (m_volType != old) {
      for (java.util.function.Consumer<VolType> l : listeners()) {
        l.accept(m_volType);
      }
    }
  }

  /** Listeners told the new quoting whenever it changes; not saved with the settings. */
  private transient java.util.List<java.util.function.Consumer<VolType>> m_listeners;

  private synchronized java.util.List<java.util.function.Consumer<VolType>> listeners()
  {
    if (m_listeners == null) {
      m_listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    }
    return m_listeners;
  }

  public void addChangeListener(java.util.function.Consumer<VolType> listener)
  {
    if (listener != null && !listeners().contains(listener)) {
      listeners().add(listener);
    }
  }

  public void removeChangeListener(java.util.function.Consumer<VolType> listener)
  {
    listeners().remove(listener);
  }

  /** The unit volatilities are shown in; null while the user has not chosen one. */
  private com.ib.jolt.ref.Volatility.VolUnit m_volUnit;

  /** The unit volatilities are shown in: the chosen one, else per year. */
  public com.ib.jolt.ref.Volatility.VolUnit getVolUnit()
  {
    return m_volUnit != null ? m_volUnit : com.ib.jolt.ref.Volatility.VolUnit.PerYear;
  }

  public void setVolUnit(com.ib.jolt.ref.Volatility.VolUnit volUnit)
  {
    m_volUnit = volUnit;
  }

  /** Whether the user has chosen a volatility unit. */
  public boolean isVolUnitDefined()
  {
    return m_volUnit != null;
  }

  /** Sets the quoting of the volatility columns. */
  public interface TypeSetter
  {
    void apply(VolType volType);
  }

  /** The setter the columns' menus use to change the quoting: setVolType. */
  public TypeSetter getTypeSetter()
  {
    return this::setVolType;
  }
}
