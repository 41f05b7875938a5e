package feature.bot.ui;

/**
 * An attribute a row of a bot table carries in its JSON: a key and its value.
 */
public class ClearingHandler {
    private final String key;
    private final Object value;

    public ClearingHandler(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
