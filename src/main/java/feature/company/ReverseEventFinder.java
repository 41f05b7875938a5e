/*
 * Scans the owner's event list from the end. Returns the last event in list order that has a
 * non-empty symbol and lies before the given date per matches, or null when the list is null or
 * nothing matches.
 */
package feature.company;

import java.util.List;

import feature.company.events.data.CompanyEvent;

import jutils.CalendarDate;
import jutils.StringUtils;

class ReverseEventFinder implements EventFinder {
    final EventNavigationPanel state;

    ReverseEventFinder(EventNavigationPanel state) {
        this.state = state;
    }

    @Override
    public CompanyEvent findEvent(CalendarDate date) {
        CompanyEvent found = null;
        StringUtils[] flags = StateUtil.getFlags();
        List events = CompanyEventsPanel.getEventModel(this.state.owner).getEvents();
        List source = events;
        if (flags == null) {
            if (events == null) {
                return found;
            }

            source = events;
        }

        // The size is read from source but elements from events. Both name the same list when
        // getFlags returns null.
        for(int index = source.size() - 1; index >= 0; --index) {
            // Events with an empty symbol are skipped and never compared.
            boolean matched = StringUtils.isEmpty(((CompanyEvent)events.get(index)).getSymbol());
            if (flags == null) {
                if (matched) {
                    continue;
                }

                matched = this.matches(date, ((CompanyEvent)events.get(index)).getDate());
            }

            if (matched) {
                found = (CompanyEvent)events.get(index);
                break;
            }
        }

        return found;
    }

    // True when the first date lies on a later day than the second.
    @Override
    public boolean matches(CalendarDate date, CalendarDate other) {
        StringUtils[] flags = StateUtil.getFlags();
        // The mirror of the forward comparison: dates are ordered by field 1 first and field 6
        // second. The result is true only when the first date is strictly greater, so equal dates
        // give false.
        int value = date.get(6);
        int otherValue = other.get(6);
        if (flags == null) {
            if (value > otherValue) {
                value = date.get(1);
                if (flags != null) {
                    return (value & 1) != 0;
                }

                // Field 6 is larger and field 1 is equal: true. Field 6 values 20 and 10 with
                // field 1 values 3 and 3 give true.
                if (value == other.get(1)) {
                    value = 1;
                    return (value & 1) != 0;
                }
            }

            value = date.get(1);
            if (flags != null) {
                return (value & 1) != 0;
            }

            otherValue = other.get(1);
        }

        // Field 1 alone decides here. Field 6 values 5 and 20 with field 1 values 4 and 3 give
        // true. Field 6 values 20 and 10 with field 1 values 2 and 3 give false.
        if (value <= otherValue) {
            return false;
        } else {
            value = 1;
            return (value & 1) != 0;
        }
    }
}
