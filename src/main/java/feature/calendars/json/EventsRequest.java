package feature.calendars.json;

import feature.json.JsonField;

import org.json.JSONObject;
import org.json.h;

/**
 * A request of the web calendar for events or month dots: its id, echoed in the reply, the days
 * asked for and the chosen filters by name.
 */
public class EventsRequest {

    @JsonField(name = "id")
    private String id;

    @JsonField(name = "dates")
    private DateRange dates = new DateRange();

    @JsonField(name = "filters")
    private JSONObject filters;

    public String getId() {
        return id;
    }

    public DateRange getDates() {
        return dates;
    }

    /** The chosen filters by name; empty when the request carried none. */
    public h getFilters() {
        if (filters == null) {
            return new h();
        }
        return filters instanceof h ? (h) filters : new h(filters.toMap());
    }
}
