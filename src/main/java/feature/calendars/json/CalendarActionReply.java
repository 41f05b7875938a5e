package feature.calendars.json;

import feature.json.JsonField;

/**
 * A reply of the calendar JSON context to the web calendar: a body naming the action answered
 * (metadata, events, monthDots, eventReport) and carrying its payload.
 */
public class CalendarActionReply extends CalendarMessage {

    private final ActionBody body = new ActionBody();

    /** The body of the reply. */
    public ActionBody body() {
        return body;
    }

    /** What is sent to the page: the action body. */
    @Override
    public Object getPayload() {
        return body;
    }

    /** The action a reply answers and its payload. */
    public static class ActionBody {

        @JsonField(name = "action")
        private String action;

        @JsonField(name = "data")
        private Object payload;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public Object getPayload() {
            return payload;
        }

        public void setPayload(Object payload) {
            this.payload = payload;
        }
    }
}
