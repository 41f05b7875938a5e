/*
 * Keeps editing enabled between the panel's quantity field and its allow-editing field. When an
 * action fires and neither field allows editing, it shows a localised warning anchored at the
 * quantity field. It then re-selects the checkbox of the field paired with the event source, so
 * the edit that turned editing off is undone.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import ji18n.Language;

import feature.configure.panels.generic.ConfigField;

import jutils.StringUtils;

class QuantityEditWarningListener implements ActionListener {
   final DriverSettingsPanel2 panel;

   QuantityEditWarningListener(DriverSettingsPanel2 panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      boolean demoMode = ApiConfigPanel.isDemoMode();
      // Editing counts as allowed if either field reports it. Only when both report false does the
      // warning path run.
      boolean editingAllowed = DriverSettingsPanel2.getQuantityField(this.panel).isEditingAllowed();
      ConfigField field;
      if (!demoMode) {
         if (editingAllowed) {
            return;
         }

         field = DriverSettingsPanel2.getAllowEditField(this.panel);
         if (demoMode) {
            ((JCheckBox)field.getComponent()).setSelected(true);
            return;
         }

         editingAllowed = field.isEditingAllowed();
      }

      if (editingAllowed) {
         return;
      } else {
         StringUtils.showWarning(DriverSettingsPanel2.getQuantityField(this.panel), Language.getText("Allow_editing_Quantity_off_warning"));
         // For example, a click from the quantity field's component resolves to the allow-edit
         // field, and that field's checkbox is turned back on. A click from the allow-edit
         // component resolves to the quantity field. Either field's component may be cast to
         // JCheckBox here, so both must be checkboxes.
         field = this.resolveSourcePanel(event.getSource());
         JCheckBox checkBox = (JCheckBox)field.getComponent();
         checkBox.setSelected(true);
      }
   }

   // Returns the field paired with the one whose component fired the event.
   private ConfigField resolveSourcePanel(Object source) {
      boolean demoMode = ApiConfigPanel.isDemoMode();
      Object candidate = source;
      JComponent component = DriverSettingsPanel2.getQuantityField(this.panel).getComponent();
      if (!demoMode) {
         if (candidate == component) {
            return DriverSettingsPanel2.getAllowEditField(this.panel);
         }

         candidate = source;
         component = DriverSettingsPanel2.getAllowEditField(this.panel).getComponent();
      }

      // A source that matches neither component falls through to the allow-edit field.
      if (candidate == component) {
         return DriverSettingsPanel2.getQuantityField(this.panel);
      } else {
         return DriverSettingsPanel2.getAllowEditField(this.panel);
      }
   }
}
