package feature.productuniverse;

import feature.productuniverse.permuniv.ProductGroupFilter;
import feature.productuniverse.permuniv.ProductGroupUniverse;

import java.util.ArrayList;
import java.util.List;

/**
 * The product universe filters of the session and the one in force. Until another is made
 * active, the product group filter, over an empty product group universe, is the active one.
 */
public class ProductUniverses {

    private final List<UniverseFilterBase<?, ?>> filters = new ArrayList<>();
    private UniverseFilterBase<?, ?> active;

    /** Adds a filter the user can choose. */
    public synchronized void register(UniverseFilterBase<?, ?> filter) {
        if (filter != null && !filters.contains(filter)) {
            filters.add(filter);
        }
    }

    public synchronized List<UniverseFilterBase<?, ?>> getFilters() {
        return new ArrayList<>(filters);
    }

    /** The filter in force, made on first use. */
    public synchronized UniverseFilterBase<?, ?> getActiveUniverse() {
        if (active == null) {
            ProductGroupFilter groupFilter = new ProductGroupFilter();
            groupFilter.setUniverse(new ProductGroupUniverse());
            register(groupFilter);
            active = groupFilter;
        }
        return active;
    }

    /** Puts the filter in force; it is registered when it was not. */
    public synchronized void setActiveUniverse(UniverseFilterBase<?, ?> filter) {
        register(filter);
        active = filter;
    }
}
