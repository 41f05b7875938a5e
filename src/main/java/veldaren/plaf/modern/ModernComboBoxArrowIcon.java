/*
 * Supplies an arrow icon's color and size from the owning combo UI. The color follows the combo
 * box's enabled flag, and the size comes from a font-type client property when one is set.
 */
package veldaren.plaf.modern;

import com.ib.jolt.gui.fonts.FontTypeIf;

import java.awt.Color;

import veldaren.ArrowIconBase;

public class ModernComboBoxArrowIcon extends ArrowIconBase {
  final ModernComboBoxUI comboUi;

  protected ModernComboBoxArrowIcon(ModernComboBoxUI comboUi) {
    this.comboUi = comboUi;
  }

  @Override
  protected Color getArrowColor() {
    return ModernComboBoxUI.getComboBoxForRenderer(comboUi).isEnabled() ?
        ModernComboBoxUI.getColorBag(comboUi).getDefaultArrow() : ModernComboBoxUI.getColorBag(comboUi).getDisabledArrow();
  }

  @Override
  protected int getArrowFontSize() {
    FontTypeIf fti = (FontTypeIf) ModernComboBoxUI.getComboBoxForLayout(comboUi).getClientProperty("RiskNavArrowFontType");
    // With no font type stored under that key, the size comes from the font of the component
    // returned for the border, so a 12-point font gives 12.
    return fti == null ? ModernComboBoxUI.getComboBoxForBorder(comboUi).getFont().getSize() : fti.getFontSize();
  }

}
