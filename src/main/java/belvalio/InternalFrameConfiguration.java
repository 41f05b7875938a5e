package belvalio;

import java.awt.Rectangle;
import java.io.Serializable;

/** Saved place of a frame inside a desktop window: the key of its window and its bounds. */
public class InternalFrameConfiguration implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final String m_configKey;
  private Rectangle m_bounds = new Rectangle();
  private boolean m_maximized;
  private boolean m_iconified;

  /** The frame of the window stored under the key. */
  public InternalFrameConfiguration(String configKey)
  {
    m_configKey = configKey;
  }

  public String getConfigKey()
  {
    return m_configKey;
  }

  /** The frame's bounds in the desktop; a copy. */
  public Rectangle getBounds()
  {
    return new Rectangle(m_bounds);
  }

  public void setBounds(Rectangle bounds)
  {
    m_bounds = bounds != null ? new Rectangle(bounds) : new Rectangle();
  }

  public boolean isMaximized()
  {
    return m_maximized;
  }

  public void setMaximized(boolean maximized)
  {
    m_maximized = maximized;
  }

  public boolean isIconified()
  {
    return m_iconified;
  }

  public void setIconified(boolean iconified)
  {
    m_iconified = iconified;
  }

  @Override
  public String toString()
  {
    return "InternalFrameConfiguration [" + m_configKey + "] " + m_bounds;
  }
}
