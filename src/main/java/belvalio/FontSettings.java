package belvalio;

import java.awt.Font;
import java.io.Serializable;

/** A font chosen in the settings, kept by name, style and size. */
public class FontSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private String m_name = Font.DIALOG;
  private int m_style = Font.PLAIN;
  private int m_size = 12;

  public FontSettings()
  {
  }

  public FontSettings(Font font)
  {
    setFont(font);
  }

  /** The font these settings describe. */
  public Font font()
  {
    return new Font(m_name, m_style, m_size);
  }

  /** Takes the name, style and size of the font; null keeps the current ones. */
  public void setFont(Font font)
  {
    if (font != null)
    {
      m_name = font.getName();
      m_style = font.getStyle();
      m_size = font.getSize();
    }
  }

  public String getName()
  {
    return m_name;
  }

  public int getStyle()
  {
    return m_style;
  }

  public int getSize()
  {
    return m_size;
  }

  @Override
  public String toString()
  {
    return m_name + "/" + m_style + "/" + m_size;
  }
}
