package feature.calendars.json;

import feature.json.JsonField;

/** The days a request of the web calendar covers: start and end, each as yyyyMMdd. */
public class DateRange {

    @JsonField(name = "start")
    private String start;

    @JsonField(name = "end")
    private String end;

    /** The first day, yyyyMMdd; null when the request gave none. */
    public String getStart() {
        return start;
    }

    /** The last day, yyyyMMdd; null when the request gave none. */
    public String getEnd() {
        return end;
    }
}
