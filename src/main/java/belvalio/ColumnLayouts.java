package belvalio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jtable.layout.ColumnLayout;

/**
 * The custom column layouts the user saved, kept with the table settings by the name they were
 * saved under (usually the layout id as a decimal string), in the order they were saved.
 */
public class ColumnLayouts implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final Map<String, ColumnLayout> m_layouts = new LinkedHashMap<>();

  /** The layout saved under the name, or null when there is none. */
  public synchronized ColumnLayout find(String name)
  {
    return name == null ? null : m_layouts.get(name);
  }

  /** Saves the layout under its name, replacing one saved under the same name. */
  public synchronized void put(ColumnLayout layout)
  {
    if (layout != null && layout.getName() != null)
    {
      m_layouts.put(layout.getName(), layout);
    }
  }

  /** Forgets the layout saved under the name; returns it, or null when there was none. */
  public synchronized ColumnLayout remove(String name)
  {
    return m_layouts.remove(name);
  }

  public synchronized boolean contains(String name)
  {
    return m_layouts.containsKey(name);
  }

  public synchronized List<ColumnLayout> getAll()
  {
    return new ArrayList<>(m_layouts.values());
  }

  public synchronized int size()
  {
    return m_layouts.size();
  }
}
