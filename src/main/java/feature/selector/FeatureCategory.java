package feature.selector;

import java.util.Locale;

/**
 * Areas of the application whose use is counted for the feature usage statistics.
 */
public enum FeatureCategory implements SelectorKind {
    RSS_LINKS;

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
