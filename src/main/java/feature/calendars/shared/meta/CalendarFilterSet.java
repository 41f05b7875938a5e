/*
 * Holds the calendar meta data read from the server's JSON text: the request filters in one
 * collection, and the event-type descriptions in an insertion-ordered map keyed by type. parse
 * reads the "filters" array through parseFilter and the "events" array, with each event's column
 * lists, through parseColumns, then stores each result through addFilter and addEvent. toJson
 * writes the same two arrays back under the keys parse reads, so the cached text can be read again
 * through fromJson. The accessors hand out the live filters collection and events map.
 */
package feature.calendars.shared.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The calendar meta data the server sends: the filters a request may carry and the event types it
 * can return, keyed by event type.
 */
public class CalendarFilterSet {
    private final CalendarMetaFilters filters = new CalendarMetaFilters();
    /**
     * A LinkedHashMap keeps the order in which types first arrive. A repeated type replaces the
     * earlier event but keeps that event's position. An event sent without a type is stored under
     * a null key.
     */
    private final Map<String, CalendarMetaEvent> events = new LinkedHashMap<>();

    public CalendarMetaFilters filters() {
        return filters;
    }

    public CalendarMetaFilters getFilters() {
        return filters;
    }

    /** Event type meta data keyed by event type. */
    public Map<String, CalendarMetaEvent> events() {
        return events;
    }

    /** The event types a type's meta data is looked up in; empty when it lists none. */
    public CalendarEventTypes getTypeFilters() {
        // A new CalendarEventTypes is built on each call and copies the current values, so events
        // added afterwards do not appear in a list that was already returned.
        return new CalendarEventTypes(events.values());
    }

    /** The event types of the meta data, in server order; null when it lists none. */
    public CalendarEventTypes getEventTypes() {
        // Unlike getTypeFilters, this returns null rather than an empty list, so callers must
        // check for null.
        return events.isEmpty() ? null : new CalendarEventTypes(events.values());
    }

    public void addFilter(CalendarMetaFilter<?> filter) {
        filters.add(filter);
    }

    public void addEvent(String type, CalendarMetaEvent event) {
        events.put(type, event);
    }

    /** Reads the "filters" array of the meta data JSON text. */
    public static CalendarFilterSet parse(String json) {
        CalendarFilterSet set = new CalendarFilterSet();
        // Text that is not a JSON object makes the JSONObject constructor throw. A missing or
        // non-array "filters" or "events" entry only leaves that part empty.
        JSONObject root = new JSONObject(json);
        JSONArray list = root.optJSONArray("filters");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject f = list.optJSONObject(i);
                // Array entries that are not objects are skipped without notice.
                if (f != null) {
                    set.addFilter(parseFilter(f));
                }
            }
        }
        JSONArray eventList = root.optJSONArray("events");
        if (eventList != null) {
            for (int i = 0; i < eventList.length(); i++) {
                JSONObject e = eventList.optJSONObject(i);
                if (e != null) {
                    String type = e.optString("type", null);
                    // The title falls back to the type. Groups are read only when the "groups" key
                    // is present; if its value is not an array, parseColumns receives null and
                    // returns empty columns rather than null.
                    CalendarMetaEvent event = new CalendarMetaEvent(type, e.optString("title", type),
                            e.optString("subtitle", null), parseColumns(e.optJSONArray("columns")),
                            e.has("groups") ? parseColumns(e.optJSONArray("groups")) : null);
                    event.setKind(e.optString("kind", null));
                    set.addEvent(type, event);
                }
            }
        }
        return set;
    }

    private static CalendarMetaColumns parseColumns(JSONArray list) {
        CalendarMetaColumns columns = new CalendarMetaColumns();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.optJSONObject(i);
                if (c != null) {
                    // Missing flags take these defaults: visible and sortable are true, while
                    // tooltip, summary, searchable and hidden are false.
                    columns.add(new CalendarMetaField(c.optString("key", null), c.optString("title", null),
                            c.optString("category", null), c.optString("type", null), c.optString("alignment", null),
                            c.optString("width", null), c.optString("format", null), c.optBoolean("visible", true),
                            c.optBoolean("tooltip", false), c.optBoolean("summary", false), c.optString("view", null),
                            c.optBoolean("sortable", true), c.optBoolean("searchable", false),
                            c.optString("label", null), c.optBoolean("hidden", false)));
                }
            }
        }
        return columns;
    }

    /** The meta data as the JSON parse reads: its "filters" and "events" arrays. */
    public JSONObject toJson() {
        JSONArray filterList = new JSONArray();
        for (CalendarMetaFilter<?> filter : filters) {
            JSONObject f = new JSONObject();
            f.put("key", filter.getKey());
            f.put("title", filter.title());
            // Optional parts are written only when they are set, so parse reads their absence back
            // as null.
            if (filter.parentKey() != null) {
                f.put("parent", filter.parentKey());
            }
            if (filter.getDependentTags() != null) {
                JSONArray deps = new JSONArray();
                for (String tag : filter.getDependentTags()) {
                    deps.put(tag);
                }
                f.put("dependents", deps);
            }
            f.put("refreshable", filter.isRefreshable());
            Object value = filter.value();
            // A String[] value is written as a JSON array so that parseFilter rebuilds a String[]
            // filter. Boolean and String values are written as they are and come back with the
            // same type.
            if (value instanceof String[]) {
                JSONArray ids = new JSONArray();
                for (String id : (String[]) value) {
                    ids.put(id);
                }
                f.put("value", ids);
            } else if (value != null) {
                f.put("value", value);
            }
            filterList.put(f);
        }
        JSONArray eventList = new JSONArray();
        for (CalendarMetaEvent event : events.values()) {
            JSONObject e = new JSONObject();
            e.put("type", event.getType());
            e.put("title", event.getTitle());
            if (event.getSubtitle() != null) {
                e.put("subtitle", event.getSubtitle());
            }
            if (event.getKind() != null) {
                e.put("kind", event.getKind());
            }
            e.put("columns", columnsToJson(event.getFields()));
            // Groups are written only when they exist, so a round trip through parse gives null
            // groups again.
            if (event.getGroupSpec() != null) {
                e.put("groups", columnsToJson(event.getGroupSpec()));
            }
            eventList.put(e);
        }
        JSONObject root = new JSONObject();
        root.put("filters", filterList);
        root.put("events", eventList);
        return root;
    }

    private static JSONArray columnsToJson(CalendarMetaColumns columns) {
        JSONArray list = new JSONArray();
        if (columns != null) {
            for (CalendarMetaField field : columns) {
                JSONObject c = new JSONObject();
                // In org.json, put with a null value removes the key, so null column properties
                // are left out. parse's optString defaults then read them back as null.
                c.put("key", field.getKey());
                c.put("title", field.getTitle());
                c.put("category", field.getCategory());
                c.put("type", field.getType());
                c.put("alignment", field.alignment());
                c.put("width", field.width());
                c.put("format", field.format());
                c.put("visible", field.isVisible());
                c.put("tooltip", field.isInTooltip());
                c.put("summary", field.isInSummary());
                c.put("view", field.view());
                c.put("sortable", field.isSortable());
                c.put("searchable", field.isSearchable());
                c.put("label", field.getLabel());
                list.put(c);
            }
        }
        return list;
    }

    /** Same as parse: the cached meta data text. */
    public static CalendarFilterSet fromJson(String json) {
        return parse(json);
    }

    private static CalendarMetaFilter<?> parseFilter(JSONObject f) {
        // The key falls back to "tag" when "key" is missing, and the title falls back to the key.
        String key = f.optString("key", f.optString("tag", null));
        String title = f.optString("title", key);
        String parent = f.optString("parent", null);
        String[] dependents = null;
        JSONArray deps = f.optJSONArray("dependents");
        if (deps != null) {
            dependents = new String[deps.length()];
            for (int i = 0; i < deps.length(); i++) {
                dependents[i] = deps.optString(i);
            }
        }
        boolean refreshable = f.optBoolean("refreshable", false);
        // The kind of value decides the filter's type: a JSON array becomes a String[] filter and
        // a Boolean becomes a Boolean filter. Anything else becomes its text, so the number 5
        // becomes "5", and a missing value becomes null.
        Object value = f.opt("value");
        if (value instanceof JSONArray) {
            JSONArray arr = (JSONArray) value;
            String[] ids = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                ids[i] = arr.optString(i);
            }
            return new CalendarMetaFilter<>(key, title, parent, ids, dependents, refreshable);
        }
        if (value instanceof Boolean) {
            return new CalendarMetaFilter<>(key, title, parent, (Boolean) value, dependents, refreshable);
        }
        return new CalendarMetaFilter<>(key, title, parent, value == null ? null : value.toString(), dependents,
                refreshable);
    }
}
