package feature.diagnostics.sec;

import javax.swing.tree.TreeNode;

import jclient.Contract2;

import feature.diagnostics.DiagnosticNode;

/**
 * Leaf showing the position the selected account holds in the security.
 */
public class PositionEntry extends DiagnosticNode {
   private final Contract2 contract;

   public PositionEntry(TreeNode parent, Contract2 contract) {
      super(parent);
      this.contract = contract;
   }

   public Contract2 getContract() {
      return contract;
   }

   /** The label is read when the tree is drawn, so it shows the current position. */
   @Override
   public String toString() {
      return "Position: " + contract.getPosition();
   }
}
