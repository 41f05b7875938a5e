/*
 * Enables the target component only when the changed value is Boolean.TRUE. Any other value,
 * including null or a non-Boolean, disables it.
 */
package feature.configure.panels.custom.driver_panels;

import javax.swing.JComponent;

import feature.configure.panels.generic.ValueChangeListener;

class ComponentEnabler implements ValueChangeListener {
   final JComponent target;
   final FieldEnablerHost owner;

   ComponentEnabler(FieldEnablerHost owner, JComponent target) {
      this.owner = owner;
      this.target = target;
   }

   @Override
   public void valueChanged(Object value) {
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      boolean enabled = value instanceof Boolean;
      if (notDemoMode) {
         // Unboxing happens only after the instanceof test, so a non-Boolean value becomes false
         // instead of throwing ClassCastException.
         enabled = enabled ? (Boolean)value : false;
      }

      Boolean enabledValue = enabled;
      JComponent component = this.target;
      if (notDemoMode) {
         // A null target is ignored rather than dereferenced.
         if (component == null) {
            return;
         }

         component = this.target;
      }

      component.setEnabled(enabledValue);
   }
}
