package feature.calendars.shared.messages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.h;

/**
 * One batch of events the calendar service sends, with the counts of events per filter value,
 * whether more batches follow and whether the request's limit cut the list short.
 */
public class CalendarEventList extends ArrayList<CalendarEventMessage> {

    private final Map<String, Map<String, Integer>> filterCounts = new HashMap<>();
    private boolean moreEvents;
    private boolean limitExceeded;
    private boolean lengthLimited;
    private int eventCount;

    /** Reads a batch: an object with an "events" array, or a bare array of events. */
    public static CalendarEventList parse(String text) {
        CalendarEventList list = new CalendarEventList();
        String value = text == null ? "" : text.trim();
        if (value.startsWith("[")) {
            list.addAll(new JSONArray(value));
            list.eventCount = list.size();
            return list;
        }
        JSONObject root = new h(value);
        JSONArray events = root.optJSONArray("events");
        if (events != null) {
            list.addAll(events);
        }
        list.moreEvents = root.optBoolean("more", false);
        list.limitExceeded = root.optBoolean("limit_exceeded", false);
        list.eventCount = root.optInt("total", list.size());
        JSONObject counts = root.optJSONObject("counts");
        if (counts != null) {
            for (String filter : counts.keySet()) {
                JSONObject values = counts.optJSONObject(filter);
                if (values != null) {
                    Map<String, Integer> byValue = new LinkedHashMap<>();
                    for (String key : values.keySet()) {
                        byValue.put(key, values.optInt(key));
                    }
                    list.filterCounts.put(filter, byValue);
                }
            }
        }
        return list;
    }

    /** Reads the event at the index of a batch from its JSON object. */
    public static CalendarEventMessage parse(int index, h json) {
        return new CalendarEventMessage(index, json);
    }

    private void addAll(JSONArray events) {
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.optJSONObject(i);
            if (event != null) {
                add(parse(size(), event instanceof h ? (h) event : new h(event.toMap())));
            }
        }
    }

    /** Event counts per filter key, then per filter value. */
    public Map<String, Map<String, Integer>> getFilterCounts() {
        return filterCounts;
    }

    public boolean hasMoreEvents() {
        return moreEvents;
    }

    public void setMoreEvents(boolean moreEvents) {
        this.moreEvents = moreEvents;
    }

    public boolean isLimitExceeded() {
        return limitExceeded || lengthLimited;
    }

    /** Marks the batch as cut at the client's own length limit. */
    public void setLengthLimited(boolean lengthLimited) {
        this.lengthLimited = lengthLimited;
    }

    public boolean isLengthLimited() {
        return lengthLimited;
    }

    /** The number of events the service matched, which may exceed the events in this batch. */
    public int getEventCount() {
        return Math.max(eventCount, size());
    }

    public h toJson() {
        h root = new h();
        JSONArray events = new JSONArray();
        for (CalendarEventMessage message : this) {
            events.put(message.toJson());
        }
        root.put("events", events);
        root.put("more", moreEvents);
        root.put("limit_exceeded", isLimitExceeded());
        root.put("total", getEventCount());
        return root;
    }
}
