package feature.diagnostics.sec;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode;

/**
 * Leaf for one client of a security: the label of the kind of entry and the client itself.
 */
public class ClientNode extends DiagnosticNode {
   private final String label;
   private final Object client;

   public ClientNode(TreeNode parent, String label, Object client) {
      super(parent);
      this.label = label;
      this.client = client;
   }

   public Object getClient() {
      return client;
   }

   @Override
   public String toString() {
      return label + ": " + client;
   }
}
