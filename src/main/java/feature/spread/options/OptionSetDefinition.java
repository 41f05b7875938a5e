package feature.spread.options;

import java.awt.Component;
import java.awt.event.ActionListener;

import jalrorio.FilterColumn;
import trader.common.ui.FormPanel;

/**
 * One definition of an option set: a filter column with the marker that gives its role in the
 * pivot, shown in a form component whose changes are reported to action listeners.
 */
public interface OptionSetDefinition {
    /** Writes the values entered in the form into the filters. */
    void collectFromForm(FormPanel form, OptionFilters filters);

    /** Adds the current selection (values, dates, labels) to the filters' lists. */
    void collectFromSelection(OptionFilters filters);

    void addActionListener(ActionListener listener);

    void removeActionListener(ActionListener listener);

    /** The role in the pivot, or null when the definition only filters. */
    PivotMarker getMarker();

    boolean hasSelection();

    /** The name shown to the user. */
    String getName();

    /** The component a validation message points at. */
    Component getComponent();

    FilterColumn getColumn();
}
