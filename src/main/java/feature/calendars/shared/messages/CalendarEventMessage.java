package feature.calendars.shared.messages;

import java.util.Arrays;

import feature.calendars.shared.lib.AllDayTime;
import feature.calendars.shared.lib.DateValue;
import feature.calendars.shared.lib.EventTime;
import feature.calendars.shared.lib.ZonedDateTimeCalendarDate;
import feature.calendars.shared.lib.ZonedDateValue;
import feature.calendars.shared.meta.CalendarFilterSet;
import feature.calendars.shared.meta.CalendarMetaEvent;
import feature.calendars.shared.meta.CalendarMetaField;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.h;

/**
 * One event the calendar service sends: its event type, the contracts it concerns, when it takes
 * place and the values of its columns, keyed by column key. The origin (portfolio, watchlist, ...)
 * is set on the client once the event's contracts are matched against the user's lists.
 */
public class CalendarEventMessage {

    private static final int[] NO_CONIDS = new int[0];

    private final int index;
    private final h json;
    private final String eventType;
    private final int[] conids;
    private final EventTime time;
    private String origin;

    public CalendarEventMessage(int index, h json) {
        this.index = index;
        this.json = json;
        this.eventType = json.optString("type", json.optString("event_type", null));
        this.conids = readConids(json);
        this.time = EventTime.parse(json.optString("date_time", json.optString("date", null)));
        this.origin = json.optString("source", null);
    }

    private static int[] readConids(JSONObject json) {
        JSONArray list = json.optJSONArray("conids");
        if (list != null) {
            int[] ids = new int[list.length()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = list.isNull(i) ? -1 : list.optInt(i);
            }
            return ids;
        }
        int conid = json.optInt("conid", -1);
        return conid == -1 ? NO_CONIDS : new int[] { conid };
    }

    /** The position of the event in the list it came in. */
    public int getIndex() {
        return index;
    }

    public String eventType() {
        return eventType;
    }

    public String getEventType() {
        return eventType;
    }

    /** The numeric code of the event type: the one sent, else one derived from the type key. */
    public int getType() {
        return json.has("type_id") ? json.optInt("type_id") : (eventType == null ? 0 : eventType.hashCode());
    }

    /** The first contract id of the event, or -1 when it has none. */
    public int conid() {
        return conids.length > 0 ? conids[0] : -1;
    }

    public int getConid() {
        return conid();
    }

    public int[] conids() {
        return conids;
    }

    public int[] getContractIds() {
        return conids;
    }

    public boolean hasContracts() {
        return conids.length > 0;
    }

    public boolean hasContractIds() {
        return hasContracts();
    }

    /** The value of the column, taken from the event's data and else from the event itself. */
    /** The event's data fields as the server sent them; empty when the message has none. */
    public JSONObject getPayload() {
        JSONObject data = json.optJSONObject("data");
        return data != null ? data : new JSONObject();
    }

    public Object getValue(CalendarMetaEvent metaEvent, CalendarMetaField field) {
        if (field == null || field.getKey() == null) {
            return null;
        }
        JSONObject data = json.optJSONObject("data");
        Object value = data != null && data.has(field.getKey()) ? data.opt(field.getKey()) : json.opt(field.getKey());
        return value == JSONObject.NULL ? null : value;
    }

    public Object value(CalendarMetaEvent metaEvent, CalendarMetaField field) {
        return getValue(metaEvent, field);
    }

    /** The value of the column, read with the meta data of the event's type. */
    public Object fieldValue(CalendarFilterSet filterSet, CalendarMetaField field) {
        CalendarMetaEvent metaEvent = filterSet == null ? null : filterSet.events().get(eventType);
        return getValue(metaEvent, field);
    }

    /** The tooltip description of the column's cell, or null when the event has none. */
    public h getTooltipJson(CalendarMetaField field) {
        JSONObject tooltips = json.optJSONObject("tooltips");
        if (tooltips == null || field == null || field.getKey() == null) {
            return null;
        }
        JSONObject tooltip = tooltips.optJSONObject(field.getKey());
        return tooltip == null ? null : new h(tooltip.toMap());
    }

    /** The event's fields, read as texts: from its data, else from the event itself, as getValue. */
    public Attributes getAttributes() {
        return new Attributes(getPayload(), json);
    }

    /**
     * When the event takes place as a date value: a plain date for an all-day event, else the
     * exact instant; null when the service sent no readable date.
     */
    public ZonedDateValue getDateValue() {
        if (time == null) {
            return null;
        }
        return time instanceof AllDayTime ? new DateValue(time.getDay()) : new ZonedDateTimeCalendarDate(time.getDateTime());
    }

    /** The id of the data provider the event comes from; empty when the service sent none. */
    public String getSourceId() {
        return json.optString("source_id", "");
    }

    /** The fields of an event, each read as text. */
    public static final class Attributes {

        private final JSONObject data;
        private final JSONObject event;

        Attributes(JSONObject data, JSONObject event) {
            this.data = data;
            this.event = event;
        }

        /** The field as text; null when the event has no such field. */
        public String getString(String key) {
            Object value = data.has(key) ? data.opt(key) : event.opt(key);
            return value == null || value == JSONObject.NULL ? null : String.valueOf(value);
        }
    }

    /** When the event takes place; null when the service sent no readable date. */
    public EventTime getTime() {
        return time;
    }

    public EventTime date() {
        return time;
    }

    public EventTime getTimestamp() {
        return time;
    }

    /** The date under which the event is filed: its time, seen per client by forClient. */
    public EventTime getFilterSet() {
        return time;
    }

    /** The time of day text the service sent with the event, empty when none. */
    public String time() {
        return json.optString("time", "");
    }

    public String name() {
        return json.optString("name", json.optString("event_description", ""));
    }

    public String getRoot() {
        return json.optString("root", null);
    }

    public String getSymbol() {
        return json.optString("symbol", null);
    }

    public String getExchange() {
        return json.optString("exchange", null);
    }

    public String getSuffix() {
        return json.optString("suffix", "");
    }

    /** The label of the list the event's contract comes from. */
    public String getSourceLabel() {
        return json.optString("source_label", origin);
    }

    /** Which of the user's lists the event's contract is in: portfolio, watchlist, ... */
    public String getFilterSource() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public h toJson() {
        h copy = new h(json.toMap());
        if (origin != null) {
            copy.put("source", origin);
        }
        return copy;
    }

    @Override
    public String toString() {
        return eventType + Arrays.toString(conids) + (time == null ? "" : " " + time);
    }
}
