package feature.volatilitylab.ui.timeperiod;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * The combo's label showing the chosen period; it takes the combo's tooltip and is at least as
 * tall as the arrow button beside it.
 */
class AccessPredicate extends JLabel {
   final PeriodComboBox owner;

   AccessPredicate(PeriodComboBox owner) {
      this.owner = owner;
   }

   @Override
   public String getToolTipText() {
      return this.owner.getToolTipText();
   }

   @Override
   public Dimension getPreferredSize() {
      Dimension size = super.getPreferredSize();
      if (this.owner.getArrowButton() != null) {
         size.height = Math.max(size.height, this.owner.getArrowButton().getPreferredSize().height);
      }
      return size;
   }
}
