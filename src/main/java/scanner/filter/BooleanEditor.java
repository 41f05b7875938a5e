package scanner.filter;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;

/**
 * How a boolean filter field is edited: a check box, a pair of radio buttons or the default
 * combo. The field builds its view through the default steps, which the editors implement.
 */
interface BooleanEditor {

    /** Shows the value in the editor. */
    void setValue(boolean val);

    /** Builds the editor's component. */
    Component createComponent();

    /** Shows the value the filter holds for the field. */
    void readFromFilter(AdvancedFilter filter);

    /** Reports edits to the host through the filter component. */
    void bindListener(FilterContext host, FilterComponent2 comp);

    /** Puts the field's tooltip on the editor. */
    void updateTooltip();

    /** Filter component that writes the editor's value into a filter. */
    FilterComponent2 createBinding(Component panel, BooleanField field);

    /** Filter value for the given state. */
    String toFilterValue(boolean val);

    default Component getComponent() {
        return createComponent();
    }

    default void readFrom(AdvancedFilter filter) {
        readFromFilter(filter);
    }

    default void initialize() {
        updateTooltip();
    }

    default FilterComponent2 createFilterComponent(Component panel, BooleanField field) {
        return createBinding(panel, field);
    }

    default void bind(FilterContext host, FilterComponent2 comp) {
        bindListener(host, comp);
    }
}
