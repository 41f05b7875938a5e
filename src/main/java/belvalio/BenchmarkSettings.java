/*
 * Holds one benchmarking flag and notifies registered ChangeListeners only when setEnabled changes
 * its value. The listener list is transient, so readObject creates a fresh, empty list after
 * deserialization.
 */
package belvalio;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Whether portfolio benchmarking is turned on; listeners are told when it is switched. */
public class BenchmarkSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_enabled;
  private transient List<ChangeListener> m_listeners = new CopyOnWriteArrayList<>();

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    in.defaultReadObject();
    // Without this line, the transient list would be null after deserialization, and the calls to
    // setEnabled and addChangeListener would fail.
    m_listeners = new CopyOnWriteArrayList<>();
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  /** Switches benchmarking; the listeners are told when the value changes. */
  public void setEnabled(boolean enabled)
  {
    // Setting the value it already has sends no event.
    if (m_enabled != enabled)
    {
      m_enabled = enabled;
      ChangeEvent event = new ChangeEvent(this);
      // The copy-on-write list lets a listener remove itself during this loop without breaking the
      // iteration.
      for (ChangeListener listener : m_listeners)
      {
        listener.stateChanged(event);
      }
    }
  }

  public void addChangeListener(ChangeListener listener)
  {
    // Null and duplicate listeners are ignored, so each listener is notified at most once per
    // change.
    if (listener != null && !m_listeners.contains(listener))
    {
      m_listeners.add(listener);
    }
  }

  public void removeChangeListener(ChangeListener listener)
  {
    m_listeners.remove(listener);
  }
}
