/*
 * Orders calendar events by the priority of their contract source, ascending. Ties are broken by
 * contract symbol in string order, with a null symbol treated as empty.
 */
package feature.calendars.unified;

import java.util.Comparator;

import jclient.Contract2;

import jutils.StringUtils;

final class PriorityComparator implements Comparator<CalendarEvent> {

    PriorityComparator() {
        super();
    }

    @Override
    public int compare(CalendarEvent first, CalendarEvent second) {
        int priority1 = first.getSource().priority();
        int priority2 = second.getSource().priority();
        Contract2 contract = first.getContract();
        Contract2 contract2 = second.getContract();
        //If the priorities are equal, fall back to the contract symbols
        if (priority1 == priority2) {
            // Example: equal priorities with symbols "AAPL" and "MSFT" give a negative result, so
            // AAPL sorts first.
            priority1 = StringUtils.nullToEmpty(contract.getSymbol())
                    .compareTo(StringUtils.nullToEmpty(contract2.getSymbol()));
        } else {
            priority1 = new Integer(priority1).compareTo(priority2);
        }
        return priority1;
    }

}
