package ia.gui.customdays;

import javax.swing.JButton;

/**
 * Defaults of the selectors of days and expiries.
 */
public class CustomDayDefaults {

   protected CustomDayDefaults() {
   }

   /** The button that closes a selector's popup: a new one for each selector. */
   public static JButton getDefault() {
      return CustomDaysComponents.createCloseButton();
   }
}
