/*
 * Asks for confirmation when the owner's checkbox is turned on and reverts it if the user
 * declines. Turning the box off needs no prompt.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import feature.messages.Messages;

class ToggleCheckBoxListener implements ActionListener {
   final CheckBoxHolder owner;

   ToggleCheckBoxListener(CheckBoxHolder owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      boolean selected = ((JCheckBox)this.owner.getComponent()).isSelected();
      boolean notDemoMode = ApiConfigPanel.isNotDemoMode();
      boolean confirmed = selected;
      if (notDemoMode) {
         if (!confirmed) {
            return;
         }

         confirmed = Messages.selectionPrompt.confirm();
      }

      if (!confirmed) {
         JCheckBox checkBox = (JCheckBox)this.owner.getComponent();
         boolean newState = selected;
         if (notDemoMode) {
            // A declined prompt flips the state back, so a box that was just selected (true)
            // becomes false and the click is undone.
            newState = selected ^ true;
         }

         checkBox.setSelected(newState);
      }
   }
}
