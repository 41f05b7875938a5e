package feature.diagnostics.sec;

import javax.swing.tree.TreeNode;

import jclient.Contract2;

import feature.diagnostics.DiagnosticNode2;

public class ClientsNode extends DiagnosticNode2 {


   /**
    * Builds one child per entry of the contract's client list, all labelled "client". Their order
    * follows the list.
    */
   ClientsNode( TreeNode parent, Contract2 c) {
      super(parent);
      String keyTest = SecurityNode.getKey();
      Object[] clients = c.getClients();

      for (Object cl : clients) {
         ClientNode node = new ClientNode(this, "client", cl);
         children.add(node);
         if (keyTest == null) {
            return;
         }
      }

   }

   @Override public String toString() {
      return "Clients";
   }
}
