package scanner.filter.ui;

import java.awt.Component;

import scanner.AdvancedFilter;
import trader.common.ValidationException;

/**
 * An input of a filter panel that writes what it holds into a scan filter.
 */
public interface FilterComponent {

    /**
     * Writes the input into the filter; true if the filter changed.
     *
     * @throws ValidationException when the input cannot be written, e.g. text that is no number
     */
    boolean applyTo(AdvancedFilter filter) throws ValidationException;

    /** The Swing component of the input. */
    Component getComponent();
}
