package belvalio.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of a settings object, told of each change. */
public class ListenerSupport<L extends SettingsListener>
{
  private final List<L> m_listeners = new CopyOnWriteArrayList<>();

  public void addListener(L listener)
  {
    if (listener != null && !m_listeners.contains(listener))
    {
      m_listeners.add(listener);
    }
  }

  public void removeListener(L listener)
  {
    m_listeners.remove(listener);
  }

  /** Tells every listener the settings changed. */
  public void fireChanged()
  {
    for (L listener : m_listeners)
    {
      listener.onSettingsChanged();
    }
  }

  public boolean hasListeners()
  {
    return !m_listeners.isEmpty();
  }
}
