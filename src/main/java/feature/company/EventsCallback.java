package feature.company;

import java.util.List;

import feature.company.events.data.CompanyEvent;

/** Receives the company events of a request, or the news that it failed. */
interface EventsCallback {
    void onEvents(List<CompanyEvent> events);

    void onError();
}
