package feature.volatilitylab.ui.timeperiod;

import java.awt.Color;

import javax.swing.plaf.basic.BasicArrowButton;

/**
 * The combo's arrow button, drawn in the colours given; it takes no focus so keys stay with the
 * combo.
 */
class ArrowButton extends BasicArrowButton {
   final PeriodComboBox owner;

   ArrowButton(PeriodComboBox owner, int direction, Color background, Color shadow, Color darkShadow, Color highlight) {
      super(direction, background, shadow, darkShadow, highlight);
      this.owner = owner;
      setFocusable(false);
   }

   @Override
   public boolean isEnabled() {
      return super.isEnabled() && (this.owner == null || this.owner.isEnabled());
   }
}
