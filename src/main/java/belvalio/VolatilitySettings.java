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
}
