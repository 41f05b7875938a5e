package belvalio;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A choice of one value among options, kept with a window's settings. */
public class SingleSelectionSetting implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final List<String> m_options = new ArrayList<>();
  private String m_selected;
  private boolean m_enabled = true;

  /** The options, in display order. */
  public List<String> getOptions()
  {
    return Collections.unmodifiableList(m_options);
  }

  public List<String> getChoices()
  {
    return getOptions();
  }

  /** Replaces the options; a selection that is no longer offered is dropped. */
  public void setChoices(Collection<String> choices)
  {
    m_options.clear();
    if (choices != null)
    {
      m_options.addAll(choices);
    }
    if (m_selected != null && !m_options.contains(m_selected))
    {
      m_selected = null;
    }
  }

  public void setOptions(Collection<String> options)
  {
    setChoices(options);
  }

  /** The chosen value; null when nothing is chosen. */
  public String getSelectedValue()
  {
    return m_selected;
  }

  public String getSelection()
  {
    return m_selected;
  }

  public void setSelected(String value)
  {
    m_selected = value;
  }

  public void setSelectedValue(String value)
  {
    setSelected(value);
  }

  public boolean hasSelection()
  {
    return m_selected != null;
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }

  /** Back to no choice, enabled. */
  public void setDefaults()
  {
    m_selected = null;
    m_enabled = true;
  }

  @Override
  public String toString()
  {
    return "selected [" + m_selected + "] of " + m_options;
  }
}
