package feature.selector;

import java.util.Locale;

/**
 * The optional sections of the order entry that the user can switch on or off.
 */
public enum FeatureKinds implements SelectorKind {
    ADJUSTMENTS,
    ALGOS,
    ATTACHED_ATTRIBUTES,
    ATTRIBUTES,
    CLOSE_ALLOCATION,
    CONDITIONS,
    NOTES,
    OPTIONAL,
    ORDER_RULES,
    SCALE;

    private final String key = name().toLowerCase(Locale.ROOT);
    private final String label = Feature.labelOf(name());

    @Override
    public String getId() {
        return name();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
