package feature.configure.order;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Each time focus leaves, settings are reapplied on the blotter panel that owns the combo-text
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
      BlotterPanel.applySettingsOf(ComboTextPanel.ownerOf(this.owner));
   }
}
