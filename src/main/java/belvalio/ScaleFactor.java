package belvalio;

import java.awt.Dimension;

/** Ratio by which sizes grow with the font; NULL leaves them as they are. */
public final class ScaleFactor
{
  public static final ScaleFactor NULL = new ScaleFactor(1.0);

  private final double m_ratio;

  public ScaleFactor(double ratio)
  {
    m_ratio = ratio > 0 ? ratio : 1.0;
  }

  public double getRatio()
  {
    return m_ratio;
  }

  public int scale(int size)
  {
    return (int) Math.round(size * m_ratio);
  }

  /** A new dimension scaled by the ratio; null stays null. */
  public Dimension scale(Dimension size)
  {
    return size == null ? null : new Dimension(scale(size.width), scale(size.height));
  }

  public boolean isNull()
  {
    return m_ratio == 1.0;
  }

  /** Same as applyTo. */
  public void a(WindowsSettings settings)
  {
    applyTo(settings);
  }

  /** Grows the stored sizes of all windows of the settings by the ratio; positions stay. */
  public void applyTo(WindowsSettings settings)
  {
    if (settings == null || isNull())
    {
      return;
    }
    for (WindowConfiguration window : settings.getWindowConfigurations())
    {
      if (window.hasBounds())
      {
        window.setWidth(scale(window.getWidth()));
        window.setHeight(scale(window.getHeight()));
      }
    }
  }
}
