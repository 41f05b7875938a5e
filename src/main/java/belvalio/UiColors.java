package belvalio;

import java.awt.Color;

/**
 * The colours of the user interface in the current theme: the base colours of the light theme,
 * turned around for the dark theme.
 */
public class UiColors
{
  /** Text of chart legends in the light theme. */
  private static final Color LEGEND_TEXT = new Color(0x20, 0x20, 0x20);

  private final UISettings m_ui;

  public UiColors(UISettings ui)
  {
    m_ui = ui;
  }

  /** The colour as the current theme shows it. */
  public Color themed(Color base)
  {
    return m_ui.adjust(base, m_ui.isDarkTheme());
  }

  /** The colour of a rise, as the current theme shows it. */
  public Color positiveColor()
  {
    return themed(jutils.ColorPalette.HIGH);
  }

  /** The colours of charts. */
  public ChartColors getChartColors()
  {
    return new ChartColors();
  }

  /** The colours of charts in the current theme. */
  public class ChartColors
  {
    public Legend getLegend()
    {
      return new Legend();
    }
  }

  /** The colours of chart legends in the current theme. */
  public class Legend
  {
    public Color getTextColor()
    {
      return themed(LEGEND_TEXT);
    }
  }
}
