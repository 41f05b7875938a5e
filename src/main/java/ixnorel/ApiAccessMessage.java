package ixnorel;

/**
 * A message carrying the API access data: the comma-separated names of the API functions the
 * session may use.
 */
public class ApiAccessMessage {

    private final String data;

    public ApiAccessMessage(String data) {
        this.data = data == null ? "" : data;
    }

    /** The access data as sent; empty when the message had none. */
    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiAccessMessage[" + data + "]";
    }
}
