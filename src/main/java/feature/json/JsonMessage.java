package feature.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A message exchanged with a web app: an action name and the data it carries.
 */
public class JsonMessage<T> {

    private String action;
    private T data;

    public JsonMessage() {
    }

    /** Sets the action. */
    public void a(String action) {
        this.action = action;
    }

    /** Sets the data. */
    public void a(T data) {
        this.data = data;
    }

    public String getAction() {
        return action;
    }

    public T getData() {
        return data;
    }

    /** The message as it is written: its action and data members. */
    public Map<String, Object> e() {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("action", action);
        message.put("data", data);
        return message;
    }
}
