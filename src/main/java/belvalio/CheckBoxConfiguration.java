package belvalio;

import java.io.Serializable;

/** Saved state of a check box of a window. */
public class CheckBoxConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_selected;

  public boolean isSelected()
  {
    return m_selected;
  }

  public void setSelected(boolean selected)
  {
    m_selected = selected;
  }
}
