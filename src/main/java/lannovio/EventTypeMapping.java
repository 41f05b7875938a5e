/*
 * Listens for actions on the contract editor and passes the contract of a picked quote element to
 * the panel's contract list. Typed text and empty contracts leave the list unchanged.
 */
package lannovio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import trader.configuration.data.QuoteElement;

import veldaren.contract.ContractComboEditor;

/**
 * Keeps the panel's contract list on the contract picked in the editor.
 */
class EventTypeMapping implements ActionListener
{
   final ContractPanel panel;
   final ContractComboEditor editor;

   EventTypeMapping(ContractPanel panel, ContractComboEditor editor)
   {
      this.panel = panel;
      this.editor = editor;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      Object item = editor.getSelectedItem();
      // Items of any other type carry no contract, so they are skipped.
      if (!(item instanceof QuoteElement)) {
         return;
      }
      Contract2 contract = ((QuoteElement) item).getContract();
      if (!Contract2.isEmpty(contract)) {
         panel.getContractList().setContract(contract);
      }
   }
}
