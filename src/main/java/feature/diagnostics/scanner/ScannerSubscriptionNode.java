package feature.diagnostics.scanner;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

import trader.common.ValidationException;

/**
 * Leaf for one scanner subscription: its id and description.
 */
public class ScannerSubscriptionNode extends DiagnosticNode {
   private final Object m_id;
   private final String m_description;

   /**
    * @throws ValidationException when the subscription has no id, so it cannot be told apart from
    *         the others
    */
   public ScannerSubscriptionNode(TreeNode parent, Object id, String description) throws ValidationException {
      super(parent);
      if (id == null || String.valueOf(id).trim().isEmpty()) {
         throw new ValidationException("Scanner subscription has no id: " + description);
      }
      m_id = id;
      m_description = description;
   }

   public Object getId() {
      return m_id;
   }

   public String getDescription() {
      return m_description;
   }

   @Override
   public String toString() {
      return m_description == null || m_description.isEmpty() ? String.valueOf(m_id) : m_id + " " + m_description;
   }
}
