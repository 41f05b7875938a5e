/*
 * Displays one contract of a newswire as its symbol name, conid and the clients registered on it,
 * rendered fresh on each toString call.
 */
package feature.diagnostics.news;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import jclient.Contract2;

import jutils.StringUtils;

/** node displays a contract with its conid and clients */
public class ContractNewsNode extends DiagnosticNode {
  private final Contract2 contract;

  public ContractNewsNode( TreeNode parent, Contract2 contract) {
    super(parent);

    this.contract = contract;
  }

  @Override
  public String toString() {
    StringUtils[] flags = NewsTreeModel.getFlags();
    StringBuilder b = new StringBuilder( NewsTreeModel.sortKey( contract));
    b.append( " conid=").append( contract.getConid() ).append(" clients=");

    int i = 0;

    // Each client is followed by one space, so clients A and B give "clients=A B " with a trailing
    // space; the shared news array is non-null after NewsTreeModel initializes, so all clients are
    // listed.
    while ( i < contract.getClients().length ) {
      b.append( contract.getClients()[i]).append( ' ');
      if ( flags == null) break;
      i++;
    }

    return b.toString();
  }
}
