/*
 * Orders contract items by their contracts through FutureContractSelector.EXPIRY_ORDER; two null
 * items compare equal and a non-null item sorts before a null one.
 */
package ia.gui.futurecontractselector;

import java.util.Comparator;

final class ContractItemComparator implements Comparator<ContractItem> {
   @Override
   public int compare(ContractItem c1, ContractItem c2) {
      if (c1 == null && c2 == null) {
         return 0;
      } else {
         return c1 != null && c2 == null ? -1 : FutureContractSelector.EXPIRY_ORDER.compare(c1.getContract(), c2.getContract());
      }
   }
}
