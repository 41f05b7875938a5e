package feature.diagnostics.sec;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;
import feature.market.EfpEntry;

/**
 * Leaf for one value of a security's EFP data, labelled "name: value".
 */
public class EfpEntryNode extends DiagnosticNode {
   private final EfpEntry m_entry;

   public EfpEntryNode(TreeNode parent, EfpEntry entry) {
      super(parent);
      m_entry = entry;
   }

   public EfpEntry getEntry() {
      return m_entry;
   }

   @Override
   public String toString() {
      return String.valueOf(m_entry);
   }
}
