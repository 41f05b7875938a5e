package feature.json;

/**
 * Content sent to a web page as JSON, with the kind of message it is.
 */
public class JsonPayload<T> {

    private final String type;
    private final T content;

    public JsonPayload(String type, T content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    /** The object written as the JSON body. */
    public T getContent() {
        return content;
    }
}
