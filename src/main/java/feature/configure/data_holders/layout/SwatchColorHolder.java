package feature.configure.data_holders.layout;

import jclient.ClientContext;

/**
 * Keeps one whole-number setting of the portfolio aggregation settings in the client
 * configuration; its source says whether it is the primary or the secondary value.
 */
public class SwatchColorHolder {

    private static final String KEY_PREFIX = "portfolioAggregation.";

    private final SwatchColorSource source;

    public SwatchColorHolder(SwatchColorSource source) {
        this.source = source == null ? SwatchColorSource.PRIMARY : source;
    }

    public SwatchColorSource getSource() {
        return source;
    }

    /** The configuration key the value is stored under. */
    public String getKey() {
        return KEY_PREFIX + source.name().toLowerCase();
    }

    /** The stored value; the fallback while none is stored. */
    public int get(int fallback) {
        return ClientContext.getInstance().getConfig().getInt(getKey(), fallback);
    }

    public void set(int value) {
        ClientContext.getInstance().getConfig().setText(getKey(), Integer.toString(value));
    }
}
