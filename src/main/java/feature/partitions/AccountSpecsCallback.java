/*
 * Receives the set of account specs for the manager's account and loads them as models into that
 * account's partition node. When the Model2 guard is null, each spec that is not hidden becomes a
 * Model2, and a "Core" model for the account is appended even when the set is empty. A new node is
 * created and attached under the parent node if none exists. Otherwise the existing node gets the
 * models, cleared first unless the license check passes. Both paths finish with
 * PartitionManager.refreshNodes followed by PartitionRefresher.refresh.
 */
package feature.partitions;

import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import iserver.LicenseCheck;

class AccountSpecsCallback implements Callback<Set<AccountSpec>> {
   final PartitionManager manager;

   AccountSpecsCallback(PartitionManager manager) {
      this.manager = manager;
   }

   @Override
   public void execute(Set<AccountSpec> specs) {
      ArrayList models = new ArrayList<>(specs.size());
      int[] guard = Model2.getGuard();
      Iterator iterator = specs.iterator();
      int[] flow = guard;
      while (true) {
         if (iterator.hasNext()) {
            AccountSpec spec = (AccountSpec) iterator.next();
            // Hidden specs get no model. Unlike the name-based listener, nothing here can suppress
            // Core, so the list holds at least one entry.
            boolean hidden = spec.isHidden();
            if (flow != null) {
               break;
            }
            if (hidden && flow == null) {
               continue;
            }
            models.add(new Model2(spec));
            if (flow == null) {
               continue;
            }
         }
         models.add(new Model2(new AccountSpec(PartitionManager.getAccount(this.manager), "Core")));
         break;
      }

      Model2 node = PartitionManager.getNode(this.manager);
      PartitionManager current;
      if (flow == null) {
         if (node == null) {
            create: {
               // A new node for an account that excludes models is created with an empty child
               // list, which discards the collected models. Either way, the node is then attached
               // to the parent node.
               if (!new AccountSpec(PartitionManager.getAccount(this.manager)).excludesModels()) {
                  PartitionManager.setNode(this.manager, new Model2(new AccountSpec(PartitionManager.getAccount(this.manager)), models));
                  if (flow == null) {
                     break create;
                  }
               }
               PartitionManager.setNode(this.manager, new Model2(new AccountSpec(PartitionManager.getAccount(this.manager)), new ArrayList<Model2>(0)));
            }
            PartitionManager.getParentNode(this.manager).addChildren(new Model2[]{PartitionManager.getNode(this.manager)});
            if (flow == null) {
               PartitionManager.refreshNodes(this.manager);
               PartitionManager owner = this.manager;
               PartitionRefresher.refresh(owner.context);
               return;
            }
         }
         current = this.manager;
         if (flow != null) {
            PartitionRefresher.refresh(current.context);
            return;
         }
         node = PartitionManager.getNode(current);
      }

      // An existing node whose account excludes models gets nothing added, but the tree is still
      // refreshed below.
      if (!node.getAccount().excludesModels()) {
         boolean licensed = LicenseCheck.getInstance().isValid();
         reset: {
            Model2 target;
            select: {
               PartitionManager owner;
               if (flow == null) {
                  // A valid license breaks out of reset, which skips the clear so the models are
                  // appended to the current children.
                  if (licensed) {
                     break reset;
                  }
                  owner = this.manager;
                  if (flow != null) {
                     target = PartitionManager.getNode(owner);
                     break select;
                  }
                  // Without a license, the broker and dirty checks only choose whether to log;
                  // every branch selects the manager's current node, which is cleared before the
                  // models are added.
                  licensed = owner.context.getClientContext().getBroker().isEnabled();
               }
               if (licensed) {
                  owner = this.manager;
                  if (flow != null) {
                     target = PartitionManager.getNode(owner);
                  } else if (!owner.context.getClientContext().isDirty()) {
                     target = PartitionManager.getNode(this.manager);
                     if (flow == null) {
                        if (!target.isEmpty()) {
                           // Logged only when the broker is enabled, the client context is not
                           // dirty and the node still has children.
                           PartitionRefresher.getLogger().warn("m_childPartitions collection {} in node {} is cleared on adding models {} for {}",
                                 PartitionManager.getNode(this.manager).getName(), PartitionManager.getNode(this.manager).getAccount(), models, PartitionManager.getAccount(this.manager));
                        }
                        owner = this.manager;
                        target = PartitionManager.getNode(owner);
                     }
                  } else {
                     owner = this.manager;
                     target = PartitionManager.getNode(owner);
                  }
               } else {
                  owner = this.manager;
                  target = PartitionManager.getNode(owner);
               }
            }
            target.clear();
         }
         PartitionManager.getNode(this.manager).addModels(models);
      }

      PartitionManager.refreshNodes(this.manager);
      current = this.manager;
      PartitionRefresher.refresh(current.context);
   }
}
