package veldaren.wintab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

import veldaren.contract.ContractComboEditor;

/**
 * A symbol typed into the combo's editor and confirmed is looked up for the window, as a search
 * from the window's contract field.
 */
class ComboEditorActionListener implements ActionListener {
   final ContractComboController owner;
   final ContractComboEditor comboBox;

   ComboEditorActionListener(ContractComboController owner, ContractComboEditor comboBox) {
      this.owner = owner;
      this.comboBox = comboBox;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      if (owner.isUpdating() || !(comboBox.getEditor().getEditorComponent() instanceof JTextField)) {
         return;
      }
      String text = ((JTextField) comboBox.getEditor().getEditorComponent()).getText();
      PercentLookupImpl facade = ContractComboController.facadeOf(owner);
      if (facade == null || text == null || text.trim().isEmpty()) {
         return;
      }
      new ContractSearcher(facade).search(text.trim());
   }
}
