package feature.combo.strategy;

/**
 * One figure of a strategy as the server evaluated it: the key of the figure (e.g. "BREAK_EVEN_S")
 * and its text.
 */
public class ComboLeg {
    private final String key;
    private final String value;

    public ComboLeg(String key, String value) {
        this.key = key == null ? "" : key;
        this.value = value == null ? "" : value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
