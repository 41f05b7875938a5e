package feature.blotter.tickets.history;

import java.time.DayOfWeek;
import java.util.Set;

import jclient.Order;

/** Hears what the ticket details tile shows: the ticket chosen and the weekdays of its history. */
interface DetailsListener {

    /** The ticket whose history is to be shown; null for none. */
    void onTicketSelected(Order order);

    /** The weekdays whose history is to be shown changed. */
    void onDaysChanged(Set<DayOfWeek> days);
}
