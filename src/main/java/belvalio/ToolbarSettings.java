/*
 * Holds one serializable option, the toolbar shown by default, read and written through a plain
 * getter and setter with no notification.
 */
package belvalio;

import java.io.Serializable;

/** Whether the main window shows its toolbar. */
public class ToolbarSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private boolean m_toolbarShown = true;

  public boolean isToolbarShown()
  {
    return m_toolbarShown;
  }

  public void setToolbarShown(boolean shown)
  {
    m_toolbarShown = shown;
  }
}
