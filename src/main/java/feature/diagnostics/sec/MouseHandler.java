package feature.diagnostics.sec;

import javax.swing.tree.TreeNode;

import jclient.ContractUtils;

import feature.diagnostics.DiagnosticNode;

/**
 * Leaf showing where the security's details come from: the conid they were asked for, whether
 * they arrived and the name they gave.
 */
public class MouseHandler extends DiagnosticNode {
   private final ContractUtils source;

   public MouseHandler(TreeNode parent, ContractUtils source) {
      super(parent);
      this.source = source;
   }

   public ContractUtils getSource() {
      return source;
   }

   @Override
   public String toString() {
      return "Source: conid=" + source.getConid() + (source.isAvailable() ? " " + source.getName() : " (pending)");
   }
}
