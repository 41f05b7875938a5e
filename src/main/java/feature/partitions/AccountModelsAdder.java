/*
 * Reacts to a change in an account's model names by rebuilding that account's node in the
 * partition tree held by PartitionManager. When the Model2 guard is null, onChanged turns each
 * non-reserved name into a Model2 child and appends a "Core" model, unless the event bus is
 * connected and the account is the core-excluded one. It then either creates and attaches a new
 * node or adds the models to the existing node. Every branch ends with
 * PartitionManager.refreshNodes and then PartitionRefresher.refresh, in that order.
 */
package feature.partitions;

import jalrotor.def.AccountSpec;
import jalrotor.models.ModelsListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import feature.configure.ConfigureAccounts;
import iserver.LicenseCheck;
import portfolio.IdGenerator;

class AccountModelsAdder implements ModelsListener {
   final PartitionManager manager;

   AccountModelsAdder(PartitionManager manager) {
      this.manager = manager;
   }

   @Override
   public void onChanged(String key, Set<String> modelNames) {
      this.addAccountModels(modelNames);
   }

   private void addAccountModels(Set<String> modelNames) {
      // Sized for every name, but reserved names are skipped below, so the list may end up shorter
      // before the Core model is appended.
      ArrayList models = new ArrayList<>(modelNames.size());
      int[] guard = Model2.getGuard();
      Iterator iterator = modelNames.iterator();
      int[] flow = guard;
      boolean flag;
      while (true) {
         if (iterator.hasNext()) {
            String modelName = (String) iterator.next();
            // Names for which IdGenerator.isReserved is true get no model; an empty set still goes
            // on to the Core step.
            flag = IdGenerator.isReserved(modelName);
            if (flow != null) {
               break;
            }
            if (!flag) {
               models.add(new Model2(new AccountSpec(PartitionManager.getAccount(this.manager), modelName)));
            }
            if (flow == null) {
               continue;
            }
         }
         // The connection state is read once, after the loop. Only a connected bus lets the
         // excluded-account check suppress Core, so while disconnected Core is added even for the
         // excluded account.
         flag = this.manager.context.getClientContext().getEventBus().isConnected();
         break;
      }

      addCore: {
         if (flow == null) {
            if (flag) {
               boolean excluded = ConfigureAccounts.coreExcludedAccount.equals(PartitionManager.getAccount(this.manager));
               if (flow != null || excluded) {
                  break addCore;
               }
            }
            models.add(new Model2(new AccountSpec(PartitionManager.getAccount(this.manager), "Core")));
         }
      }

      // A null node means the account has no node yet: one is created holding the models, attached
      // under the parent node, and the method returns after refreshing.
      Model2 node = PartitionManager.getNode(this.manager);
      attach: {
         if (flow == null) {
            if (node != null) {
               break attach;
            }
            PartitionManager.setNode(this.manager, new Model2(new AccountSpec(PartitionManager.getAccount(this.manager)), models));
            node = PartitionManager.getParentNode(this.manager);
         }
         node.addChildren(new Model2[]{PartitionManager.getNode(this.manager)});
         if (flow == null) {
            PartitionManager.refreshNodes(this.manager);
            PartitionRefresher.refresh(this.manager.context);
            return;
         }
      }

      // For an existing node, a valid license appends the models to the children it already has;
      // otherwise its children are cleared first, so the node ends up holding only this set.
      boolean licensed = LicenseCheck.getInstance().isValid();
      Model2 target;
      select: {
         PartitionManager current;
         if (flow == null) {
            if (licensed) {
               PartitionManager.getNode(this.manager).addModels(models);
               PartitionManager.refreshNodes(this.manager);
               PartitionRefresher.refresh(this.manager.context);
               return;
            }
            current = this.manager;
            if (flow != null) {
               target = PartitionManager.getNode(current);
               break select;
            }
            // The broker and dirty checks only decide whether a warning is logged; every branch
            // below selects the manager's current node, which is then cleared.
            licensed = current.context.getClientContext().getBroker().isEnabled();
         }
         if (licensed) {
            current = this.manager;
            if (flow != null) {
               target = PartitionManager.getNode(current);
            } else if (!current.context.getClientContext().isDirty()) {
               target = PartitionManager.getNode(this.manager);
               if (flow == null) {
                  if (!target.isEmpty()) {
                     // Logged only when the broker is enabled, the client context is not dirty and
                     // the node still has children that are about to be dropped.
                     PartitionRefresher.getLogger().warn("m_childPartitions collection {} in node {} is cleared on adding models {} for {}",
                           PartitionManager.getNode(this.manager).getName(), PartitionManager.getNode(this.manager).getAccount(), models, PartitionManager.getAccount(this.manager));
                  }
                  current = this.manager;
                  target = PartitionManager.getNode(current);
               }
            } else {
               current = this.manager;
               target = PartitionManager.getNode(current);
            }
         } else {
            current = this.manager;
            target = PartitionManager.getNode(current);
         }
      }

      // The clear must come before addModels; clearing afterwards would drop the new models as
      // well.
      target.clear();
      PartitionManager.getNode(this.manager).addModels(models);
      PartitionManager.refreshNodes(this.manager);
      PartitionRefresher.refresh(this.manager.context);
   }
}
