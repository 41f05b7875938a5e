package scanner.filter.ui;

import java.awt.Component;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import trader.common.ValidationException;

/**
 * The input of one filter field: reads its value from a scan filter and writes it back. Several
 * hooks have two names; an implementation overrides one, the other forwards to it.
 */
public interface FilterComponent2 extends FilterComponent {

    AbstractField getField();

    Component getComponent();

    /** The component the user types into; by default the component itself. */
    default Component getEditorComponent() {
        return getComponent();
    }

    /** Validates the input; throws when it cannot be written to a filter. */
    default void validate() throws ValidationException {
    }

    /** Validates the input and writes it into the filter; true if the filter changed. */
    default boolean applyFilter(AdvancedFilter filter) throws ValidationException {
        validate();
        return applyTo(filter);
    }

    default boolean applyTo(AdvancedFilter filter) throws ValidationException {
        return writeToFilter(filter);
    }

    /** Writes the input into the filter; an input with nothing to write leaves it unchanged. */
    default boolean writeToFilter(AdvancedFilter filter) throws ValidationException {
        return false;
    }

    /** Writes the input into the filter, as after an edit; true if the filter changed. */
    default boolean updateFilter(AdvancedFilter filter) throws ValidationException {
        return applyFilter(filter);
    }

    /** Writes the input into the filter; an invalid input leaves the filter unchanged. */
    default void apply(AdvancedFilter filter) {
        try {
            applyFilter(filter);
        } catch (ValidationException e) {
            // the filter keeps its last valid value
        }
    }

    /** Commits a pending edit of the input before the container applies its filters. */
    default void apply() {
        onFilterChanged();
    }

    /** True if the filter already holds what the input shows. */
    default boolean matches(AdvancedFilter filter) throws ValidationException {
        AdvancedFilter copy = filter.copy();
        applyFilter(copy);
        return copy.equals(filter);
    }

    /** Removes the value of the field from the filter. */
    default void clearFilter(AdvancedFilter filter) {
        AbstractField field = getField();
        if (field != null) {
            filter.removeValue(field.getCode());
        }
    }

    /** Shows the value the filter holds for the field. */
    default void loadValue(AdvancedFilter filter) {
        loadFrom(filter);
    }

    default void loadFrom(AdvancedFilter filter) {
        readFromFilter(filter);
    }

    default void readFromFilter(AdvancedFilter filter) {
    }

    /** Returns the input to its empty state. */
    default void reset() {
        clear();
    }

    default void clear() {
    }

    /** Called after the filter the input edits has changed. */
    default void onFilterChanged() {
    }
}
