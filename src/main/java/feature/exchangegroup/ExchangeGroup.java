package feature.exchangegroup;

import java.util.Arrays;

import feature.configure.panels.custom.ProductGroupUniversePanel;
import feature.configure.panels.custom.ProductUniversePanel;
import feature.configure.panels.custom.UniverseSelector;

import jfix.ColumnFilter;

/**
 * A group of exchanges whose products the user may choose to trade (for instance "USSTK", the US
 * stock exchanges), with the product types it offers. Groups are told apart by their id.
 */
public class ExchangeGroup {
    private final String id;
    private final String name;
    private final ColumnFilter[] products;

    public ExchangeGroup(String id, String name, ColumnFilter... products) {
        this.id = id;
        this.name = name;
        this.products = products == null ? new ColumnFilter[0] : products.clone();
    }

    /** The id the server knows the group by. */
    public String getId() {
        return id;
    }

    /** The name shown for the group. */
    public String getName() {
        return name;
    }

    /** The product types the group offers. */
    public ColumnFilter[] getProducts() {
        return products.clone();
    }

    /** The panel in which the products of this group are chosen. */
    public ProductUniversePanel createUniversePanel(UniverseSelector selector) {
        return new ProductGroupUniversePanel(selector, getProducts());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExchangeGroup && ((ExchangeGroup) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return name != null ? name : id;
    }
}
