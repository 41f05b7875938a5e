package trader.common;

/**
 * Event a broadcaster sends to all its listeners at once, carrying what was broadcast.
 */
public class BroadcastEvent {

    /** The value of a broadcast of the current ticker to every open tab. */
    public static final String VALUE = "ticker";

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
