/*
 * Tree node for one TorleRelSubscription under AccountSpecs, with a MarketRecordNode child per
 * record and a label taken from the subscription's toString.
 */
package feature.diagnostics.sec;

import torlerel.TorleRelSubscription;

import rallero.MarketRecord;

import feature.diagnostics.DiagnosticNode2;

public class AccountGroupNode extends DiagnosticNode2<MarketRecordNode> {
   private final TorleRelSubscription m_set;

   boolean isEnabled() {
      return m_set.isEnabled();
   }

   public AccountGroupNode(AccountSpecs parent, TorleRelSubscription set) {
      super(parent);
      String keyTest = SecurityNode.getKey();
      m_set = set;
      // With a null SecurityNode key only the first record gets a node; otherwise every record
      // does.
      boolean x = keyTest == null;

      for (MarketRecord r : set.getRecords()) {
         MarketRecordNode n = new MarketRecordNode(this, r);
         addChild(n);
         if (x) {
            return;
         }
      }
   }

   @Override
   public String toString() {
      return "" + m_set;
   }
}
