/*
 * Node for one snapshot contract, labelled with symbol, description, exchange and snapshot time,
 * and ordered by symbol then exchange when SnapshotsNode sorts its list.
 */
package feature.diagnostics.snapshot;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import jclient.Contract2;

import jutils.StringUtils;

public class SnapshotNode extends DiagnosticNode implements Comparable<SnapshotNode> {

   private Contract2 m_account;

   SnapshotNode(TreeNode parent, Contract2 acc) {
      super( parent);
      m_account = acc;
   }

   @Override
   public String toString() {
      // Reading args loads SnapshotsNode, whose static block sets a three-element array if none is
      // set; a true flag below swaps it for a four-element one.
      String[] args = SnapshotsNode.getArgs();
      StringBuilder sb = new StringBuilder();
      sb.append( m_account.getSymbol() );
      sb.append( " " );
      sb.append( m_account.getDescription(true) );
      sb.append( " on " );
      sb.append( m_account.getExchange() );
      sb.append( " at " );
      sb.append( m_account.getSnapshot().getTime() );
      String s = sb.toString(); 
      if (StringUtils.checkFlag()) {
         SnapshotsNode.setArgs(new String[4]);
      }
      return s;
   }

   /** Snapshots are listed by symbol, then by exchange. */
   @Override
   public int compareTo(SnapshotNode other) {
      // String.valueOf turns a null symbol or exchange into "null", so nulls compare as that text;
      // e.g. symbols ABC and ABC tie, then exchanges AAA and BBB give a negative result.
      int bySymbol = String.valueOf(m_account.getSymbol()).compareTo(String.valueOf(other.m_account.getSymbol()));
      return bySymbol != 0 ? bySymbol : String.valueOf(m_account.getExchange()).compareTo(String.valueOf(other.m_account.getExchange()));
   }
}
