package feature.diagnostics.sec;

import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.tree.TreeNode;

import torlerel.Sentinel;
import torlerel.TorleRelRegistry;
import torlerel.TorleRelSubscription;

import feature.diagnostics.DiagnosticNode2;

/**
 * Group of the generic tick subscriptions of a security: one child per subscription registered
 * for any of the requested tick types, each listed once.
 */
public class AccountSpecs extends DiagnosticNode2<AccountGroupNode> {
   private final TorleRelRegistry m_registry;

   public AccountSpecs(TreeNode parent, TorleRelRegistry registry) {
      super(parent);
      m_registry = registry;
      Map<TorleRelSubscription, Boolean> seen = new IdentityHashMap<>();
      for (Sentinel type : registry.getRequestedTypes()) {
         for (Object listener : registry.getListeners(type)) {
            if (listener instanceof TorleRelSubscription && seen.put((TorleRelSubscription) listener, Boolean.TRUE) == null) {
               addChild(new AccountGroupNode(this, (TorleRelSubscription) listener));
            }
         }
      }
   }

   @Override
   public String toString() {
      return "Generic ticks of " + m_registry.getContract();
   }
}
