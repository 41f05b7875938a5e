/*
 * Reads the combo's selected quote element on each action and passes its contract to the facade's
 * contract model, using the controller's updating flag to ignore actions the controller causes
 * itself.
 */
package veldaren.wintab;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import veldaren.contract.ContractComboEditor;

import trader.configuration.data.QuoteElement;

/**
 * A contract picked from the combo's list becomes the contract of the window's model, unless the
 * controller is updating the combo itself.
 */
class IndicativeDataColumn implements ActionListener {
   final ContractComboController owner;
   final ContractComboEditor comboBox;

   IndicativeDataColumn(ContractComboController owner, ContractComboEditor comboBox) {
      this.owner = owner;
      this.comboBox = comboBox;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Items that are not quote elements, such as typed text, are skipped here.
      if (owner.isUpdating() || !(comboBox.getSelectedItem() instanceof QuoteElement)) {
         return;
      }
      Contract2 contract = ((QuoteElement) comboBox.getSelectedItem()).getContract();
      PercentLookupImpl facade = ContractComboController.facadeOf(owner);
      if (facade == null || Contract2.isNull(contract) || !(facade.getModel() instanceof ContractModel)) {
         return;
      }
      // The flag makes the guard above ignore any combo action the model's change sets off;
      // finally clears it even if setContract throws.
      owner.setUpdating(true);
      try {
         ((ContractModel) facade.getModel()).setContract(contract);
      } finally {
         owner.setUpdating(false);
      }
   }
}
