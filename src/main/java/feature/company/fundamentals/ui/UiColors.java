package feature.company.fundamentals.ui;

import java.awt.Color;

import javax.swing.UIManager;

/** Colours of the fundamentals views, taken from the current theme. */
public final class UiColors {

  private UiColors() {
  }

  /** The normal background of a fundamentals panel: the theme's base background. */
  public static Color background() {
    Color color = UIManager.getColor("BASE.background");
    return color != null ? color : UIManager.getColor("Panel.background");
  }
}
