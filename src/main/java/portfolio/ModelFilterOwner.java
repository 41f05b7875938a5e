package portfolio;

import java.util.function.Supplier;

import jalrotor.def.AccountSpec;

/**
 * The page a model filter belongs to: it tells the filter which model the page shows, so rows of
 * a combined model are not narrowed by symbol.
 */
class ModelFilterOwner {

    /** Gives the model the page currently shows. */
    interface ModelProvider {
        AccountSpec getModel();
    }

    private final ModelProvider provider;

    ModelFilterOwner(Supplier<AccountSpec> model) {
        this.provider = model::get;
    }

    /** The model filter for this page. */
    ModelFilter createFilter() {
        return new ModelFilter(this, null);
    }

    static ModelProvider getProvider(ModelFilterOwner owner) {
        return owner.provider;
    }
}
