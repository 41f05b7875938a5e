package feature.partitions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jalrotor.def.AccountSpec;

/**
 * One node of an account's partition tree: the account itself (a scope) or one of its investment
 * models, with the models below it. A node built with labels instead of models is an invalid
 * result; the labels say what went wrong.
 */
public class Model2 {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final AtomicInteger FEED_IDS = new AtomicInteger();

    /** Checked by the partition code; null in normal running. */
    private static int[] guard;

    private final int id = IDS.incrementAndGet();
    private final AccountSpec account;
    private final List<Model2> children = new ArrayList<>();
    private final List<Object> problems = new ArrayList<>();
    private String name;
    private boolean loaded;
    private boolean dirty;

    public Model2(AccountSpec account) {
        this.account = account == null ? AccountSpec.EMPTY : account;
        this.name = this.account.getModelName();
    }

    /** A node with the given models below it; items that are no models are kept as problems. */
    public Model2(AccountSpec account, List<?> items) {
        this(account);
        for (Object item : items) {
            if (item instanceof Model2) {
                children.add((Model2) item);
            } else if (item != null) {
                problems.add(item);
            }
        }
        loaded = true;
    }

    public static int[] getGuard() {
        return guard;
    }

    /** A new id for a get-all request. */
    public static int nextId() {
        return IDS.incrementAndGet();
    }

    /** A new id for a partition feed. */
    public static int nextFeedId() {
        return FEED_IDS.incrementAndGet();
    }

    public int getId() {
        return id;
    }

    /** The account and model the summary is for; as getAccount. */
    public AccountSpec getModelInfo() {
        return getAccount();
    }

    public AccountSpec getAccount() {
        return account;
    }

    public AccountSpec getAccountSpec() {
        return account;
    }

    public AccountSpec getSpec() {
        return account;
    }

    /** The server's details of the model's account as the session keeps them; kept there when new. */
    public jfix.ContractInfo2 getContractInfo() {
        String accountId = account.getAccountId();
        jclient.ContractRegistry registry = jclient.ClientContext.getInstance().getContractCache();
        jfix.ContractInfo2 info = registry.find(accountId);
        if (info == null) {
            info = new jfix.ContractInfo2(accountId);
            registry.put(accountId, info);
        }
        return info;
    }

    /** The record of the account the model is held in. */
    public jfix.ContractInfo2 getPortfolio() {
        return getContractInfo();
    }

    /** The model's name; null for the account scope. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        if (name != null && !name.equals(this.name)) {
            dirty = true;
        }
        this.name = name;
    }

    /** The model key the server knows the model by. */
    public String getKey() {
        return name == null ? account.getKey() : name;
    }

    /** The text shown for the node: the model name, or the account for a scope. */
    public String getTitle() {
        return name == null ? account.getDisplayName() : name;
    }

    /** True for the account itself rather than one of its models. */
    public boolean isScope() {
        return name == null;
    }

    public boolean isCashOnly() {
        return account.isCashAccount();
    }

    /** True when the node was built from an error rather than models. */
    public boolean isInvalid() {
        return !problems.isEmpty();
    }

    /** True until the models below the node were loaded. */
    public boolean isPending() {
        return !loaded;
    }

    /** True once models were loaded and the node holds no error. */
    public boolean isTracked() {
        return loaded && !isInvalid();
    }

    /** True when the node changed after its models were loaded. */
    public boolean isDirty() {
        return dirty;
    }

    public boolean isActive() {
        return isTracked() && !account.equals(AccountSpec.EMPTY);
    }

    public List<Model2> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    public boolean isEmpty() {
        return children.isEmpty();
    }

    /** Drops the models below the node. */
    public void clear() {
        if (!children.isEmpty()) {
            dirty = true;
        }
        children.clear();
    }

    /** Adds models below the node and marks it loaded; they belong to this node's owner. */
    public void addChildren(Model2... models) {
        if (loaded && models.length > 0) {
            dirty = true;
        }
        Collections.addAll(children, models);
        for (Model2 child : models) {
            if (child != null) {
                child.owner = getOwner();
            }
        }
        loaded = true;
    }

    private Model2 owner;

    private volatile boolean documentAlert;

    /** Whether documents of the model wait for the user's attention; the allocation tool flags such rows. */
    public boolean hasDocumentAlert() {
        return documentAlert;
    }

    public void setDocumentAlert(boolean alert) {
        documentAlert = alert;
    }

    /** The model at the top of the tree the node belongs to, whose account owns the partition; the node itself at the top. */
    public Model2 getOwner() {
        return owner != null ? owner : this;
    }

    /**
     * Takes the models below this one, to the given depth, from the same model in a tree: under the
     * local root when it holds it, else under the global root. Nothing changes when neither does.
     */
    public void load(int depth, Model2 localRoot, Model2 globalRoot) {
        Model2 source = localRoot == null ? null : localRoot.find(this);
        if (source == null && globalRoot != null) {
            source = globalRoot.find(this);
        }
        if (source == null || source == this) {
            return;
        }
        List<Model2> copies = new ArrayList<>();
        for (Model2 child : source.children) {
            Model2 copy = child.copy(depth - 1);
            copy.assignOwner(getOwner());
            copies.add(copy);
        }
        if (!copies.equals(children)) {
            dirty = true;
        }
        children.clear();
        children.addAll(copies);
        loaded = true;
    }

    /** Adds the models of the list below the node; entries that are no models are skipped. */
    public void addModels(List<?> models) {
        List<Model2> added = new ArrayList<>();
        for (Object item : models) {
            if (item instanceof Model2) {
                added.add((Model2) item);
            }
        }
        addChildren(added.toArray(new Model2[0]));
    }

    /** Refreshes the models below this one from the roots; the same as load. */
    public void update(int depth, Model2 localRoot, Model2 globalRoot) {
        load(depth, localRoot, globalRoot);
    }

    /** The model equal to the given one in the tree below and including this one; null when none. */
    public Model2 find(Model2 model) {
        if (equals(model)) {
            return this;
        }
        for (Model2 child : children) {
            Model2 found = child.find(model);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Gives this model and the models below it the given top model as owner. */
    private void assignOwner(Model2 top) {
        owner = top;
        for (Model2 child : children) {
            child.assignOwner(top);
        }
    }

    /** A copy of this model with the models below it to the given depth. */
    private Model2 copy(int depth) {
        Model2 copy = new Model2(account);
        copy.name = name;
        copy.loaded = loaded;
        copy.documentAlert = documentAlert;
        if (depth > 0) {
            for (Model2 child : children) {
                copy.children.add(child.copy(depth - 1));
            }
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Model2)) {
            return false;
        }
        Model2 other = (Model2) obj;
        return account.equals(other.account) && java.util.Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return account.hashCode() * 31 + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return name == null ? String.valueOf(account) : account + "/" + name;
    }
}
