package pelbetec.order;

import feature.selector.SelectorKind;

/**
 * The price an attached pegged order follows, stored on the preset as a code (0 = not pegged).
 */
public enum PeggingStrategy implements SelectorKind {
    PRIMARY(1, "Peg to primary"),
    MID(2, "Peg to midpoint"),
    MARKET(3, "Peg to market"),
    BEST(4, "Peg to best");

    private final int code;
    private final String label;

    PeggingStrategy(int code, String label) {
        this.code = code;
        this.label = label;
    }

    /** The strategy of the code, or null when the code is 0 (not pegged) or unknown. */
    public static PeggingStrategy fromCode(int code) {
        for (PeggingStrategy strategy : values()) {
            if (strategy.code == code) {
                return strategy;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    /** The selector entry that shows the strategy's reference price. */
    public SelectorKind selectorKind() {
        return this;
    }

    @Override
    public String getId() {
        return name();
    }

    @Override
    public String getKey() {
        return "peg." + name().toLowerCase();
    }

    @Override
    public String getLabel() {
        return label;
    }
}
