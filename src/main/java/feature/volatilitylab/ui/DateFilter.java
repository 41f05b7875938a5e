package feature.volatilitylab.ui;

import jutils.CalendarDate;

/**
 * Which days a date row of a strip panel may take.
 */
interface DateFilter {

    boolean accepts(CalendarDate date);
}
