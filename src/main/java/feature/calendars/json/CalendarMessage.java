package feature.calendars.json;

import feature.json.JsonField;

/**
 * A message the client sends to the calendar web page: a body naming the message type and
 * carrying its data.
 */
public class CalendarMessage {

    @JsonField(name = "body")
    private final Body body = new Body();

    public Body getBody() {
        return body;
    }

    /** What is sent to the page: the body. */
    public Object getPayload() {
        return body;
    }

    /** The type of a message and its data. */
    public static class Body {

        @JsonField(name = "type")
        private String type;

        @JsonField(name = "data")
        private Object data;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
