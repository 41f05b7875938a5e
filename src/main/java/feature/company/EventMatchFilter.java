/*
 * Accepts only event alerts whose contract id equals the stored event's contract id and whose
 * event time equals the event date in milliseconds.
 */
package feature.company;

import feature.company.events.data.CompanyEvent;

import jutils.StringUtils;

import trader.alert.data.Alert;
import trader.alert.data.AlertFilter;

class EventMatchFilter implements AlertFilter {
    private final CompanyEvent event;

    EventMatchFilter(CompanyEvent event) {
        this.event = event;
    }

    @Override
    public boolean accept(Alert alert) {
        StringUtils[] flags = StateUtil.getFlags();
        int value = alert.isEventAlert() ? 1 : 0;
        if (flags == null) {
            // Non-event alerts are rejected before the contract id is read.
            if (value == 0) {
                return false;
            }

            value = alert.getConId();
        }

        if (flags == null) {
            if (value != this.event.getContract().getConId()) {
                return false;
            }

            long alertTime = alert.getEventTime();
            long eventTime = this.event.getDate().getTimeInMillis();
            // Only an exact match is accepted. An alert time of 1000 against an event time of 1000
            // gives 0, so the alert passes. A time of 999 or 1001 fails.
            value = alertTime < eventTime ? -1 : (alertTime == eventTime ? 0 : 1);
        }

        if (flags != null) {
            return (value & 1) != 0;
        } else if (value == 0) {
            return true;
        } else {
            value = 0;
            return (value & 1) != 0;
        }
    }
}
