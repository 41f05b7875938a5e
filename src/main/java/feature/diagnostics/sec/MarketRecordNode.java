package feature.diagnostics.sec;

import javax.swing.tree.TreeNode;

import rallero.MarketRecord;

import feature.diagnostics.DiagnosticNode;

/**
 * Leaf for one record fed by a security subscription, labelled with the record itself.
 */
public class MarketRecordNode extends DiagnosticNode {
   private final MarketRecord m_record;

   public MarketRecordNode(TreeNode parent, MarketRecord record) {
      super(parent);
      m_record = record;
   }

   public MarketRecord getRecord() {
      return m_record;
   }

   @Override
   public String toString() {
      return String.valueOf(m_record);
   }
}
