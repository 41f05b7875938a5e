package veldaren.wintab;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import veldaren.contract.ContractComboEditor;

/**
 * Escape in the combo's editor drops what was typed: the popup closes and the editor shows the
 * selected contract again.
 */
class ClosePriceExplanationColumn extends KeyAdapter {
   final ContractComboController owner;
   final ContractComboEditor comboBox;

   ClosePriceExplanationColumn(ContractComboController owner, ContractComboEditor comboBox) {
      this.owner = owner;
      this.comboBox = comboBox;
   }

   @Override
   public void keyPressed(KeyEvent e) {
      if (e.getKeyCode() != KeyEvent.VK_ESCAPE) {
         return;
      }
      comboBox.hidePopup();
      comboBox.getEditor().setItem(comboBox.getSelectedItem());
      e.consume();
   }
}
