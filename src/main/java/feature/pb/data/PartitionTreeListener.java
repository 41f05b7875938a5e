/*
 * Reacts to a fetched model tree by choosing the rule models whose parent account resolves to a
 * supported model, recording a fresh PartitionTreeState when none qualify, and scheduling property
 * loading for the rest through the action manager. The account is checked against the owner both
 * when the tree arrives and again when the scheduled task runs. Live and test mode change both the
 * filtering loop and the loading loop.
 */
package feature.pb.data;

import feature.partitions.ModelTree;
import feature.partitions.Model2;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import jclient.action.ActionManager;

import jutils.Sink;

import org.apache.logging.log4j.Logger;

class PartitionTreeListener implements Sink<ModelTree> {

    final String accountId;
    final PartitionOwner owner;


    PartitionTreeListener(PartitionOwner propertiesOwner, String acctCode) {
        this.owner = propertiesOwner;
        this.accountId = acctCode;
    }


    @Override
    public void accept(ModelTree partitionTree) {
        boolean testMode = PartitionNlv.isTestMode();

        // Live mode loads every tree; test mode loads it only when the owner's current account
        // matches this listener's account.
        if (!testMode || PartitionOwner.isCurrentAccount(owner, accountId)) {
            loadProperties(partitionTree);
        }
    }

    private void loadProperties(ModelTree partitionTree) {

        List<Model2> models = partitionTree.getModels(ModelTree.RULES);
        List<Model2> supp = new ArrayList<>();
        boolean live = PartitionNlv.isLive();
        Iterator<Model2> modelIterator = models.iterator();
        boolean empty;
        while (true) {
            if (modelIterator.hasNext()) {
                Model2 m = modelIterator.next();
                AccountSpec ruleSpec = m.getAccountSpec();
                // The parent of each rule model's account spec is used to look up matching models
                // in the same tree.
                AccountSpec account = ruleSpec.getParentSpec();
                List<Model2> models2 = partitionTree.getModels(
                        new AccountModelFilter(this, account));
                empty = models2.isEmpty();
                // Live mode stops after the first rule model, leaving supp empty and empty set by
                // that single lookup.
                if (live) {
                    break;
                }

                // keep the model only if its parent account resolves to a supported model
                if (!empty && PartitionTreeState.isSupported(models2.get(0))) {
                    supp.add(m);
                }
                continue;
            }
            // In test mode, after the loop, empty means no supported model was found.
            empty = supp.isEmpty();
            break;
        }

        if (empty) {
            AggregationException.logger().debug(
                    "BTT: Partition tree fetched, but there were no supported " +
                            "partitions detected, skipping properties fetch");
            // The owner's state is replaced whenever nothing qualified; test mode then stops,
            // while live mode goes on to schedule loading.
            owner.setTreeState(new PartitionTreeState(partitionTree));
            if (!live) {
                return;
            }
        }

        // The counter starts at the number of supported models and is shared by every loader
        // created below.
        AtomicInteger loadersCount = new AtomicInteger(supp.size());

        AggregationException.logger().debug
                ("BTT: Partition tree fetched, loading properties for " + loadersCount.get() + " partitions");
        Logger logger = AggregationException.logger();
        // The model list is traced only in test mode with trace logging enabled.
        if (!live) {
            if (logger.isTraceEnabled()) {
                AggregationException.logger().trace("BTT:BEGIN:list of partitions");
                AggregationException.logger().trace(
                        " \t" + supp.stream().map(PartitionTreeListener::describeModel)
                                .collect(Collectors
                                        .joining(", ")));
                logger = AggregationException.logger();
                logger.trace("BTT:END:list of partitions");
            }
        } else {
            logger.trace("BTT:END:list of partitions");
        }

        ActionManager actionManager = AggregationException.context()
                .getActionManager();
        // Loading runs later through the action manager, off this call.
        actionManager.execute(() -> loadForAccount(accountId, supp, loadersCount,
                partitionTree));

    }

    /**
     * Re-checks the owner's account when the task actually runs, then creates one PropertyLoader
     * per supported model in test mode; in live mode the do-while exits after at most one loader.
     */
    private void loadForAccount(String accountId, List<Model2> supp, AtomicInteger loadersCount,
                                ModelTree partitionTree) {
        boolean testMode = PartitionNlv.isTestMode();
        if (PartitionOwner.isCurrentAccount(owner, accountId)) {
            Iterator<Model2> sIterator = supp.iterator();
            do {
                if (!sIterator.hasNext()) {
                    return;
                }
                Model2 ruleId = sIterator.next();
                new PropertyLoader(this, accountId,
                        loadersCount, partitionTree);
            } while (testMode);
        }
    }

    private static String describeModel(Model2 model) {
        return model.getAccountSpec().toString();
    }
}
