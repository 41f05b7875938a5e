/*
 * Tree node for one contract, whose children are added in a fixed order: clients, position,
 * account specs, data source handler and EFP entries, each only when its check passes. The static
 * key it holds is read by several node classes in this package to decide how much they build.
 */
package feature.diagnostics.sec;

import torlerel.TorleRelRegistry;

import javax.swing.tree.TreeNode;

import jclient.Contract2;

import jutils.StringUtils;

import feature.diagnostics.DiagnosticGroupNode;

public class SecurityNode extends DiagnosticGroupNode {
   static {
      if (getKey() == null) {
         setKey("KdVxBc");
      }
   }

   public SecurityNode(TreeNode parent, Contract2 c) {
      super(parent, c);
      String keyTest = getKey();
      boolean isLast = c.hasClients();

      // With a null key no ClientsNode is added and isLast keeps hasClients(), so the
      // PositionEntry then follows the client check rather than the position check.
      if (keyTest != null) {
         if (isLast) {
            addChild(new ClientsNode(this, c));
         }

         isLast = c.getMarketBook().hasPosition();
      }

      if (isLast) {
         addChild(new PositionEntry(this, c));
      }

      TorleRelRegistry reg = c.getMarketBook().getGenericTicks();
      if (reg != null) {
         AccountSpecs as = new AccountSpecs(this, reg);
         // An AccountSpecs with no children is dropped.
         if (as.getChildCount() > 0) {
            addChild(as);
         }
      }

      if (keyTest != null && c.getDataSource() != null) {
         addChild(new MouseHandler(this, c.getDataSource()));
      }

      if (Contract2.isEfp(c)) {
         addChild(new EfpNode(this, c.getMarketDataSource()));
      }

      if (keyTest == null) {
         StringUtils.setFlag(StringUtils.currentFlag());
      }

   }

   public static void setKey(String m_key) {
      SecurityNode.m_key = m_key;
   }

   private static String m_key;

   public static String getKey() {
      return m_key;
   }

}
