package veldaren.plaf.modern;

import java.awt.Color;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import twslaunch.veldaren.plaf.modern.AbstractModernRoundedButtonUI;

/**
 * Toolbar button of the modern look: flat at rest, with the rounded fill shown only on rollover,
 * while pressed or when selected.
 */
public class ModernButtonUI extends AbstractModernRoundedButtonUI {

  private static final Color NO_FILL = new Color(0, 0, 0, 0);

  public static ComponentUI createUI(JComponent c) {
    return new ModernButtonUI();
  }

  @Override
  protected Color fillColor(AbstractButton b) {
    ButtonModel model = b.getModel();
    if (b.isEnabled() && (model.isRollover() || model.isPressed() || model.isSelected())) {
      return super.fillColor(b);
    }
    return NO_FILL;
  }
}
