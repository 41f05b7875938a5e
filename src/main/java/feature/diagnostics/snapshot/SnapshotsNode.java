/*
 * Tree node listing each snapshot contract in the client's registry as a SnapshotNode, sorted by
 * symbol then exchange. Its static args array, set by the static block and possibly replaced by
 * SnapshotNode.toString, decides whether all contracts or only the first are shown.
 */
package feature.diagnostics.snapshot;

import feature.diagnostics.DiagnosticNode2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.TreeNode;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.StringUtils;

public class SnapshotsNode extends DiagnosticNode2<SnapshotNode> {
   private static String[] m_args;

   static {
      if (getArgs() == null) {
         setArgs(new String[3]);
      }
   }

   SnapshotsNode( TreeNode parent) {
      super( parent);
   }

   void load() {
      clearChildren();
      String[] args = getArgs();
      List<Contract2> snapAccounts = ClientContext.instance().getContractRegistry().getSnapshots();
      List<SnapshotNode> snaps = new ArrayList<SnapshotNode>();
      int n = 0;

      // With non-null args the loop wraps every contract, then sorts once the index reaches the
      // size; with null args it stops after the first contract and skips the sort.
      while (true) {
         if (n < snapAccounts.size()) {
            Contract2 acc = snapAccounts.get(n);
            snaps.add(new SnapshotNode(this, acc));
            ++n;
            if (args == null) {
               break;
            }

            if (args != null) {
               continue;
            }

            StringUtils.setFlag(StringUtils.checkFlag());
         }

         Collections.sort(snaps);
         break;
      }

      for (SnapshotNode p : snaps) {
         addChild(p);
         if (args == null) {
            return;
         }
      }

   }

   @Override
   public String toString() {
      // The label carries the child count, e.g. "Snapshots:3" after three contracts load.
      return "Snapshots:" + getChildCount();
   }

   public static void setArgs(String[] m_args) {
      SnapshotsNode.m_args = m_args;
   }

   public static String[] getArgs() {
      return m_args;
   }
}
