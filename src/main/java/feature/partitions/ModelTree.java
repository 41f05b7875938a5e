package feature.partitions;

import jalrotor.def.AccountSpec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jutils.pattern.functor.Transformer2;

/**
 * The models of an account as the server sent them: a root (the account) with the models below
 * it, and the items that came as errors. Callers pick models with the filters below.
 */
public class ModelTree {

    /** The models the account is invested in: loaded models below the account. */
    public static final Transformer2<Model2, Boolean> INVESTED = m -> m != null && !m.isScope() && m.isActive();

    /** Models the account could invest in: models below the account that are not active yet. */
    public static final Transformer2<Model2, Boolean> CANDIDATES = m -> m != null && !m.isScope() && !m.isActive()
            && !m.isInvalid();

    /** Rule models: models that follow the model of a parent account. */
    public static final Transformer2<Model2, Boolean> RULES = m -> m != null && !m.isScope()
            && m.getAccountSpec().getParentSpec() != null;

    private final Model2 root;
    private volatile Model2 selection;

    /** A tree of the account's models; items that are no models are kept on the root as errors. */
    public ModelTree(Model2 root, List<?> items) {
        this.root = items == null || items.isEmpty() ? root : new Model2(root.getAccount(), items);
        this.selection = this.root;
    }

    /** Accepts models with the given name. */
    public static Transformer2<Model2, Boolean> matches(String name) {
        return m -> m != null && name != null && name.equals(m.getName());
    }

    /** Accepts models of the given account. */
    public static Transformer2<Model2, Boolean> matches(AccountSpec account) {
        return m -> m != null && account != null && account.getAccountId().equals(m.getAccount().getAccountId());
    }

    public Model2 getRoot() {
        return root;
    }

    /** The root and every model below it. */
    public List<Model2> getAccounts() {
        List<Model2> all = new ArrayList<>();
        collect(root, m -> Boolean.TRUE, all);
        return Collections.unmodifiableList(all);
    }

    /** The models the filter accepts, the root among them, in tree order. */
    public List<Model2> getModels(Transformer2<Model2, Boolean> filter) {
        List<Model2> result = new ArrayList<>();
        collect(root, filter, result);
        return result;
    }

    /** The model the user picked; the root until one was picked. */
    public Model2 getSelection() {
        return selection;
    }

    public void setSelection(Model2 model) {
        this.selection = model == null ? root : model;
    }

    private static void collect(Model2 node, Transformer2<Model2, Boolean> filter, List<Model2> out) {
        if (Boolean.TRUE.equals(filter.apply(node))) {
            out.add(node);
        }
        for (Model2 child : node.getChildren()) {
            collect(child, filter, out);
        }
    }

    @Override
    public String toString() {
        return "ModelTree " + root;
    }
}
