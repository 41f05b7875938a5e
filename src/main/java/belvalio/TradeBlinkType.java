package belvalio;

import java.io.Serializable;

/**
 * When a row blinks on a trade. Each type decides by itself whether blinking is on; types are
 * shared instances, compared by identity.
 */
public abstract class TradeBlinkType implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Blinks on every trade unless trading is limited, not allowed and suppressed at once. */
    public static final TradeBlinkType ALWAYS = new AlwaysBlinkType();

    private final String key;

    protected TradeBlinkType(String key) {
        this.key = key;
    }

    /** Whether rows blink on trades now. */
    public abstract boolean isEnabled();

    /** The key the type's label is looked up by. */
    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key;
    }
}
