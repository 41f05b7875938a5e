package feature.company;

import java.util.ArrayList;
import java.util.List;

import feature.company.events.data.CompanyEvent;
import feature.company.events.data.EventRecord;

/**
 * Puts new events in a feed, on the event thread: they become the feed's events, those the
 * filter lets through are shown, in sort order.
 */
class holidaysKey implements Runnable {
    final CompanyEventsView view;
    final List<? extends EventRecord> events;

    holidaysKey(CompanyEventsView view, List<? extends EventRecord> events) {
        this.view = view;
        this.events = events;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        List<CompanyEvent> all = new ArrayList<CompanyEvent>();
        if (events != null) {
            for (EventRecord record : events) {
                if (record instanceof CompanyEvent) {
                    all.add((CompanyEvent) record);
                }
            }
        }
        CompanyEventsView.setAllEvents(view, all);
        CompanyEventsView.setFilteredEvents(view, new ArrayList<CompanyEvent>(all));
        CompanyEventsTable<CompanyEvent> model = CompanyEventsView.modelOf(view);
        model.setRows(all);
        model.reload();
    }
}
