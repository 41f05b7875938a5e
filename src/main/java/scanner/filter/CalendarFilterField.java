/*
 * A date chooser that, whenever its selection changes, first runs updateSelection and then
 * reapplies the owner's current filter through applyFilter with true.
 */
package scanner.filter;

import feature.date.DateChooser;
import scanner.AdvancedFilter;

class CalendarFilterField extends DateChooser {
    final FilterContext owner;
    final CalendarDateField dateField;

    CalendarFilterField(CalendarDateField dateField, FilterContext owner) {
        super();
        this.dateField = dateField;
        this.owner = owner;
    }

    @Override
    protected void onSelectionChanged() {
        updateSelection();
        AdvancedFilter f = owner.getFilter();
        owner.applyFilter(f, true);
    }
}
