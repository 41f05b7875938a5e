/*
 * Finds, in list order, the first event of the owner's event model that has a non-empty symbol and
 * whose date matches the given date per matches. Returns null when none does.
 */
package feature.company;

import java.util.Iterator;
import java.util.List;

import feature.company.events.data.CompanyEvent;

import jutils.CalendarDate;
import jutils.StringUtils;

class EqualEventFinder implements EventFinder {
    final EventNavigationPanel state;

    EqualEventFinder(EventNavigationPanel state) {
        this.state = state;
    }

    @Override
    public CompanyEvent findEvent(CalendarDate date) {
        StringUtils[] flags = StateUtil.getFlags();
        CompanyEvent found = null;
        List events = CompanyEventsPanel.getEventModel(this.state.owner).getEvents();
        StringUtils[] currentFlags = flags;
        List source = events;
        if (currentFlags == null) {
            // A null event list yields null before any iteration.
            if (events == null) {
                return found;
            }

            source = events;
        }

        Iterator iterator = source.iterator();

        while(true) {
            while(iterator.hasNext()) {
                CompanyEvent event = (CompanyEvent)iterator.next();
                // Events with an empty symbol are skipped when getFlags returns null and are never
                // passed to matches.
                boolean matched = StringUtils.isEmpty(event.getSymbol());
                if (currentFlags == null) {
                    if (matched) {
                        continue;
                    }

                    matched = this.matches(date, event.getDate());
                }

                if (matched) {
                    found = event;
                    // The first match wins, so later events on the same day are never returned.
                    break;
                }
            }

            return found;
        }
    }

    // True when both dates fall on the same day.
    @Override
    public boolean matches(CalendarDate date, CalendarDate other) {
        StringUtils[] flags = StateUtil.getFlags();
        // Field 6 is compared first. If it differs, false is returned without reading field 1.
        int value = date.get(6);
        int otherValue = other.get(6);
        if (flags == null) {
            if (value != otherValue) {
                value = 0;
                return value != 0;
            }

            // Only equal field 6 values reach this comparison of field 1. Field 6 values 40 and 40
            // with field 1 values 7 and 7 give true. Field 6 values 40 and 41 give false.
            value = date.get(1);
            if (flags != null) {
                return value != 0;
            }

            otherValue = other.get(1);
        }

        if (value == otherValue) {
            return true;
        } else {
            value = 0;
            return value != 0;
        }
    }
}
