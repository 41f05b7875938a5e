/*
 * Wraps a Contract2 as an item for a custom selection panel. The contract's label from
 * ContractLabels serves as the item's unique id, and equality compares only those ids. Two items
 * for different contracts with the same label are therefore equal.
 */
package ia.gui.futurecontractselector;

import com.ib.jolt.gui.components.cspanel.CustomItem;
import com.ib.jolt.gui.components.cspanel.CustomItemDescriptor;
import com.ib.jolt.gui.components.cspanel.DefaultCustomItem;

import ia.altatec.view.ContractLabels;

import jclient.Contract2;

public class ContractItem extends DefaultCustomItem<ContractItem, Contract2> {
   private final Contract2 contract;

   public ContractItem(Contract2 contract) {
      // The label goes into both unique-id positions, and the numeric contract id is passed as its
      // decimal string.
      super(null, toUniqueId(contract), null, null, toContractId(contract), null, toUniqueId(contract));
      this.contract = contract;
   }

   public Contract2 getContract() {
      return this.contract;
   }

   @Override
   public boolean equals(Object obj) {
      boolean same;
      if (obj instanceof ContractItem) {
         same = this.getUniqueId().equals(((ContractItem)obj).getUniqueId());
         return same;
      } else {
         same = false;
         return same;
      }
   }

   @Override
   public boolean hidePanelItem(CustomItem<? extends CustomItemDescriptor> item) {
      // Returns true for every item passed in.
      return true;
   }

   static String toUniqueId(Contract2 contract) {
      return ContractLabels.toLabel(contract);
   }

   private static String toContractId(Contract2 contract) {
      // Concatenating with an empty string turns the numeric id into its decimal text.
      return "" + contract.getContractId();
   }
}
