package feature.configure.panels.custom;

import feature.exchangegroup.PositionEntry;
import feature.productuniverse.ProductGroup;
import feature.productuniverse.permuniv.ProductGroupPreferences;

import java.util.LinkedHashMap;
import java.util.Map;

import jfix.ColumnFilter;

import mivalia.ListOfStrings;

/**
 * A row of a product group table: the group's preferences and the user's pending changes to which
 * product types it includes. The changes reach the preferences only with commitEdits.
 */
public class ProductGroupRow extends ProductRow {

    private final ProductGroupPreferences preferences;
    private final Map<ColumnFilter, Boolean> edits = new LinkedHashMap<>();

    public ProductGroupRow(PositionEntry group, ProductGroupPreferences preferences) {
        super(group);
        this.preferences = preferences;
    }

    public ProductGroupPreferences getPreferences() {
        return preferences;
    }

    /** Whether the group includes the product type, pending changes included. */
    public boolean isSelectedFor(ColumnFilter product) {
        Boolean edited = edits.get(product);
        if (edited != null) {
            return edited.booleanValue();
        }
        return preferences != null && preferences.contains(product);
    }

    /** Marks the product type as included or not; kept as a pending change. */
    public void setSelectedFor(ColumnFilter product, boolean selected) {
        if (product != null) {
            edits.put(product, Boolean.valueOf(selected));
        }
    }

    /** Whether the row has pending changes. */
    public boolean isEdited() {
        return !edits.isEmpty();
    }

    /**
     * Writes the pending changes into the preferences: product types outside the group that are
     * included become added ones, types of the group that are left out become removed ones.
     */
    public static void commitEdits(ProductGroupRow row) {
        if (row.edits.isEmpty() || row.preferences == null) {
            return;
        }
        ListOfStrings added = new ListOfStrings();
        ListOfStrings removed = new ListOfStrings();
        for (ColumnFilter product : ColumnFilter.all()) {
            boolean selected = row.isSelectedFor(product);
            boolean inGroup = row.preferences.isInGroup(product);
            if (selected && !inGroup) {
                added.add(product.getId());
            } else if (!selected && inGroup) {
                removed.add(product.getId());
            }
        }
        row.preferences.copyFrom(new ProductGroupPreferences(new ProductGroup(row.getGroup()), added, removed));
        row.edits.clear();
    }
}
