package feature.configure.panels.custom;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import feature.exchangegroup.PositionEntry;

import jfix.ColumnFilter;

/**
 * A row of a product group definition table: a group, the product types it supports with those
 * it includes by default, and the user's choice for each type (default, on or off).
 */
public class DateFormatContext implements IndicativeDataColumn {

    private final PositionEntry group;
    private final Set<ColumnFilter> supported = new LinkedHashSet<>();
    private final Set<ColumnFilter> defaults = new LinkedHashSet<>();
    private final Map<ColumnFilter, ProductGroupDefinitionPanel$TriStateCheckBox$State> states = new LinkedHashMap<>();

    /** A row for the group offering the product types, with every choice left to the default. */
    public DateFormatContext(PositionEntry group, Collection<ColumnFilter> supportedProducts,
            Collection<ColumnFilter> defaultProducts) {
        this.group = group;
        if (supportedProducts != null) {
            supported.addAll(supportedProducts);
        }
        if (defaultProducts != null) {
            defaults.addAll(defaultProducts);
        }
        for (ColumnFilter product : supported) {
            states.put(product, ProductGroupDefinitionPanel$TriStateCheckBox$State.DEFAULT);
        }
    }

    /** The choices of the row by product type. */
    static Map<ColumnFilter, ProductGroupDefinitionPanel$TriStateCheckBox$State> getStates(DateFormatContext row) {
        return row.states;
    }

    public PositionEntry getGroup() {
        return group;
    }

    /** Whether the product type counts as included under the choice: the default for DEFAULT. */
    public boolean isChecked(ProductGroupDefinitionPanel$TriStateCheckBox$State state, ColumnFilter product) {
        if (state == null || state == ProductGroupDefinitionPanel$TriStateCheckBox$State.DEFAULT) {
            return defaults.contains(product);
        }
        return state == ProductGroupDefinitionPanel$TriStateCheckBox$State.SELECTED;
    }

    /** Whether the row includes the product type under its current choice. */
    public boolean isSelected(ColumnFilter product) {
        return supported.contains(product) && isChecked(states.get(product), product);
    }

    /** Chooses the product type on or off; unsupported types are ignored. */
    public void setSelected(ColumnFilter product, boolean selected) {
        if (supported.contains(product)) {
            states.put(product, selected ? ProductGroupDefinitionPanel$TriStateCheckBox$State.SELECTED
                    : ProductGroupDefinitionPanel$TriStateCheckBox$State.DESELECTED);
        }
    }

    /** Leaves the product type to the group's default again. */
    public void reset(ColumnFilter product) {
        if (supported.contains(product)) {
            states.put(product, ProductGroupDefinitionPanel$TriStateCheckBox$State.DEFAULT);
        }
    }

    @Override
    public boolean supports(ClosePriceExplanationColumn column) {
        return column != null && supported.contains(column.supportedProduct());
    }

    @Override
    public String toString() {
        return group == null ? "" : group.getName();
    }
}
