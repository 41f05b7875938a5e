/*
 * Walks the owner's event list in order. Returns the first event with a non-empty symbol whose
 * date lies after the given date per matches, or null when the list is null or nothing matches.
 */
package feature.company;

import java.util.Iterator;
import java.util.List;

import feature.company.events.data.CompanyEvent;

import jutils.CalendarDate;
import jutils.StringUtils;

class ForwardEventFinder implements EventFinder {
    final EventNavigationPanel state;

    ForwardEventFinder(EventNavigationPanel state) {
        this.state = state;
    }

    @Override
    public CompanyEvent findEvent(CalendarDate date) {
        CompanyEvent found = null;
        List events = CompanyEventsPanel.getEventModel(this.state.owner).getEvents();
        StringUtils[] flags = StateUtil.getFlags();
        List source = events;
        if (flags == null) {
            if (events == null) {
                // A null list returns null at once.
                return found;
            }

            source = events;
        }

        Iterator iterator = source.iterator();

        while(true) {
            while(iterator.hasNext()) {
                CompanyEvent event = (CompanyEvent)iterator.next();
                // Events with an empty symbol are skipped and never compared.
                boolean matched = StringUtils.isEmpty(event.getSymbol());
                if (flags == null) {
                    if (matched) {
                        continue;
                    }

                    matched = this.matches(date, event.getDate());
                }

                if (matched) {
                    found = event;
                    // The first hit in list order wins, so the result depends on how the model
                    // orders its events.
                    break;
                }
            }

            return found;
        }
    }

    // True when the first date lies on an earlier day than the second.
    @Override
    public boolean matches(CalendarDate date, CalendarDate other) {
        StringUtils[] flags = StateUtil.getFlags();
        // The dates are ordered by field 1 first and field 6 second. The result is true only when
        // the first date is strictly smaller, so equal dates give false.
        int value = date.get(6);
        int otherValue = other.get(6);
        if (flags == null) {
            if (value < otherValue) {
                value = date.get(1);
                if (flags != null) {
                    return (value & 1) != 0;
                }

                // Field 6 is smaller and field 1 is equal: true. Field 6 values 10 and 20 with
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

        // Field 1 alone decides here. Field 6 values 30 and 20 with field 1 values 3 and 4 give
        // true. Field 6 values 10 and 20 with field 1 values 4 and 3 give false.
        if (value >= otherValue) {
            return false;
        } else {
            value = 1;
            return (value & 1) != 0;
        }
    }
}
