package scanner.filter;

import feature.date.DateChooser;
import jutils.CalendarDate;

/**
 * Writes the date a chooser shows into the filter whenever the user picks another date.
 */
class DateChangeListener implements DateChooser.DateListener {

    private final CalendarDateField field;
    private final CalendarDateBinding binding;
    private final FilterContext context;

    DateChangeListener(CalendarDateField field, CalendarDateBinding binding, FilterContext context) {
        this.field = field;
        this.binding = binding;
        this.context = context;
    }

    @Override
    public void dateChanged(CalendarDate date) {
        field.updateFromView(binding, context);
    }
}
