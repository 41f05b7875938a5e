package veldaren.wintab;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * On focus the combo's editor selects its text, so typing replaces the symbol; on leaving it
 * unconfirmed text is replaced by the selected contract again.
 */
class Owner extends FocusAdapter {
   final ContractComboController owner;
   final JTextField textField;

   Owner(ContractComboController owner, JTextField textField) {
      this.owner = owner;
      this.textField = textField;
   }

   @Override
   public void focusGained(FocusEvent e) {
      textField.selectAll();
   }

   @Override
   public void focusLost(FocusEvent e) {
      if (!e.isTemporary() && !owner.isUpdating()) {
         owner.getComboBox().getEditor().setItem(owner.getComboBox().getSelectedItem());
      }
   }
}
