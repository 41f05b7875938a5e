package jalrotor;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the partition selector shows: its entries, what it lists, the accounts that "all" stands
 * for, and the value the combo is sized for. The initial state has no entries and is not ready.
 */
final class PartitionState {

    static final PartitionState INITIAL = new PartitionState(Collections.emptyList(),
            PartitionSelectorDataModel$ModelType.MODELS_AND_ACCOUNTS, Collections.emptyList(), false);

    private final List<PartitionNode> items;
    private final PartitionSelectorDataModel$ModelType modelType;
    private final List<String> accounts;
    private final boolean ready;

    PartitionState(List<PartitionNode> items, PartitionSelectorDataModel$ModelType modelType, List<String> accounts,
            boolean ready) {
        this.items = Collections.unmodifiableList(new ArrayList<>(items));
        this.modelType = modelType;
        this.accounts = Collections.unmodifiableList(new ArrayList<>(accounts));
        this.ready = ready;
    }

    /** The entries listed at first: every entry that is not under another one. */
    List<PartitionNode> getItems() {
        return items;
    }

    /** Whether the entries are loaded, so a choice can be handed on. */
    boolean isReady() {
        return ready;
    }

    PartitionSelectorDataModel$ModelType getModelType() {
        return modelType;
    }

    /** The accounts the "all" entry stands for. */
    List<String> getAccounts() {
        return accounts;
    }

    /** The longest entry text, which the combo is sized to show; null without entries. */
    Object getPrototype() {
        String longest = null;
        for (PartitionNode item : items) {
            longest = longer(longest, item);
            for (PartitionNode child : item.children()) {
                longest = longer(longest, child);
            }
        }
        return longest;
    }

    private static String longer(String current, PartitionNode node) {
        String text = String.valueOf(node);
        return current == null || text.length() > current.length() ? text : current;
    }

    /** Whether the account, or the model of it, is one the selector lists. */
    boolean accepts(AccountSpec spec) {
        if (spec == null) {
            return false;
        }
        for (PartitionNode item : items) {
            if (matches(item, spec)) {
                return true;
            }
            for (PartitionNode child : item.children()) {
                if (matches(child, spec)) {
                    return true;
                }
            }
        }
        return accounts.contains(spec.getAccountId());
    }

    private static boolean matches(PartitionNode node, AccountSpec spec) {
        if (!(node instanceof PartitionSelectorEntry)) {
            return false;
        }
        PartitionSelectorEntry entry = (PartitionSelectorEntry) node;
        if (entry.getType() == PartitionSelectorDataModel$EntryType.MODEL) {
            return spec.hasModel() && spec.getModel().equals(entry.getValue());
        }
        return entry.getType() == PartitionSelectorDataModel$EntryType.UACCOUNT && spec.getAccountId().equals(entry.getValue());
    }
}
