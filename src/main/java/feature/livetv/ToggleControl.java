package feature.livetv;

import javax.swing.JToggleButton;

/** A two-state toggle of the live TV player. */
class ToggleControl {
   ToggleControl(JToggleButton button) {
      this.button = button;
   }

   static boolean isOn(ToggleControl toggle) {
      return toggle.on;
   }

   /** Switches the toggle and keeps its button pressed while on. */
   void setOn(boolean on) {
      this.on = on;
      button.setSelected(on);
   }

   final JToggleButton button;
   private boolean on;
}
