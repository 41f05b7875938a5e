package feature.calendars.json;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import feature.json.JsonField;

/** The dots of the month view: for each event type, the categories it has events in. */
public class MonthDots {

    @JsonField(name = "dots")
    private final Map<String, List<String>> dots;

    public MonthDots(Map<String, List<String>> dots) {
        this.dots = dots;
    }

    public Map<String, List<String>> getDots() {
        return Collections.unmodifiableMap(dots);
    }
}
