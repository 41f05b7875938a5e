package feature.company.fundamentals.ui;

import java.awt.Color;

import javax.swing.UIManager;

/** Colours the fundamentals charts and tables are drawn with, taken from the current theme. */
public final class FundamentalsColors {

  private FundamentalsColors() {
  }

  /** The background of charts and tables: the theme's base background. */
  public static Color background() {
    return UiColors.background();
  }

  /** The colour of text and axes: the theme's base foreground. */
  public static Color foreground() {
    Color color = UIManager.getColor("BASE.foreground");
    return color != null ? color : UIManager.getColor("Label.foreground");
  }
}
