package feature.configure.order;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Each time focus leaves, defaults are reapplied on the blotter panel that owns the combo-text
 * panel. Gaining focus does nothing.
 */
class FocusValidationListener implements FocusListener {
   final ComboTextPanel owner;

   FocusValidationListener(ComboTextPanel owner) {
      this.owner = owner;
   }

   @Override
   public void focusGained(FocusEvent e) {
   }

   @Override
   public void focusLost(FocusEvent e) {
      BlotterPanel.applyDefaultsOf(ComboTextPanel.ownerOf(this.owner));
   }
}
