/*
 * Parentless root of the security tree; load replaces its children with one SecurityNode per
 * contract in the client's registry.
 */
package feature.diagnostics.sec;

import java.util.Collections;

import jclient.ClientContext;
import jclient.Contract2;

import feature.diagnostics.DiagnosticNode2;

class SecMapNode extends DiagnosticNode2 {
   SecMapNode() {
      super(null);
   }

   void load() {
      children.clear();
      String keyTest = SecurityNode.getKey();

      for (Contract2 sec : ClientContext.instance().getContractRegistry().getAll()) {
         SecurityNode node = new SecurityNode(this, sec);
         children.add(node);
         if (keyTest == null) {
            return;
         }

         if (keyTest == null) {
            break;
         }
      }

      // Children are sorted by natural ordering, so they must be mutually comparable; a null key
      // returns earlier with just the first node, unsorted.
      Collections.sort(children);
   }

   @Override public String toString() {
      return "Sec map";
   }
}
