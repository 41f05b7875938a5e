/*
 * Tree node under a SecurityNode that lists each EfpEntry of a MarketDataSource as a child and is
 * labelled with the source's toString.
 */
package feature.diagnostics.sec;

import feature.diagnostics.DiagnosticNode2;
import feature.market.EfpEntry;
import feature.market.efp.MarketDataSource;

public class EfpNode extends DiagnosticNode2<EfpEntryNode> {
   private final MarketDataSource m_efpData;

   public EfpNode(SecurityNode parent, MarketDataSource efpSet) {
      super(parent);
      String keyTest = SecurityNode.getKey();
      this.m_efpData = efpSet;
      // With a non-null key and a null source no children are built; with a null key only the
      // first entry is added.
      if (keyTest == null || efpSet != null) {
         for (EfpEntry e : efpSet.getEntries()) {
            EfpEntryNode node = new EfpEntryNode(this, e);
            children.add(node);
            if (keyTest == null) {
               return;
            }
         }

      }
   }

   @Override public String toString() {
      return this.m_efpData.toString();
   }
}
