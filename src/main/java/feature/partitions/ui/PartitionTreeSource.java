package feature.partitions.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import feature.combo.position.ComboPositionAggregation;
import feature.partitions.Model2;
import feature.partitions.ModelTree;
import feature.partitions.PartitionListener;
import feature.partitions.PartitionProvider;
import feature.partitions.PartitionSource;
import feature.partitions.ModelStore;
import feature.partitions.PartitionContext2;
import feature.partitions.SourceKind;

import jalrotor.def.AccountSpec;

import jutils.Sink;

/**
 * Where a partition page gets the model tree of an account and the partition sources of the
 * models in it. The tree is built from the account nodes registered here and from the model rows
 * the page shows.
 */
public class PartitionTreeSource {

    private final PartitionTableModel page;
    private final Map<String, Model2> nodes = new ConcurrentHashMap<>();
    private volatile PartitionProvider provider = new PartitionProvider();

    PartitionTreeSource(PartitionTableModel page) {
        this.page = page;
    }

    /** Makes the node (an account with its models) known; a later node of the account replaces it. */
    public void register(Model2 node) {
        if (node != null && node.getAccount() != null) {
            nodes.put(node.getAccount().getAccountId(), node);
        }
    }

    public void unregister(AccountSpec account) {
        if (account != null) {
            nodes.remove(account.getAccountId());
        }
    }

    public PartitionProvider getProvider() {
        return provider;
    }

    public void setProvider(PartitionProvider provider) {
        this.provider = provider != null ? provider : new PartitionProvider();
    }

    /**
     * Builds the tree of the account's models and hands it to the sink. includeAll takes every model
     * of the account, otherwise only the active ones.
     */
    public void requestTree(Model2 account, Sink<ModelTree> sink, boolean includeAll) {
        sink.accept(buildTree(account, includeAll));
    }

    /** Subscribes the listener to the model's partition source. */
    public PartitionSource subscribe(Model2 model, PartitionListener listener) {
        ComboPositionAggregation aggregation = page.getAggregation();
        return provider.subscribe(model, aggregation, listener);
    }

    /**
     * The partition source of the model for the feed with the key: the shared one for DEFAULT, a
     * fresh one for PRIVATE.
     */
    public PartitionSource load(Model2 model, String feedKey, SourceKind kind) {
        ComboPositionAggregation aggregation = page.getAggregation();
        if (kind == SourceKind.PRIVATE) {
            return ModelStore.getInstance().create(model, aggregation, PartitionContext2.DEFAULT);
        }
        return ModelStore.getInstance().getSource(model, aggregation, PartitionContext2.DEFAULT);
    }

    ModelTree buildTree(Model2 account, boolean includeAll) {
        AccountSpec spec = account.getAccount();
        String accountId = spec == null ? null : spec.getAccountId();
        List<Model2> models = new ArrayList<>();
        Model2 node = accountId == null ? null : nodes.get(accountId);
        if (node != null) {
            for (Model2 child : node.getChildren()) {
                addModel(models, child, includeAll);
            }
        }
        for (AbstractPartitionRow row : page.getModelRows()) {
            Model2 partition = row.getPartition();
            if (partition != null && partition.getAccount() != null && accountId != null
                && accountId.equals(partition.getAccount().getAccountId())) {
                addModel(models, partition, includeAll);
            }
        }
        // The models stay owned by their own trees; the root only lists them.
        Model2 root = new Model2(spec, models);
        return new ModelTree(root, Collections.emptyList());
    }

    private static void addModel(List<Model2> models, Model2 model, boolean includeAll) {
        if (model == null || model.isScope() || models.contains(model)) {
            return;
        }
        if (includeAll || model.isActive()) {
            models.add(model);
        }
    }
}
