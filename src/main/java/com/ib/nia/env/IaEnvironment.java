package com.ib.nia.env;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * The environment of the analytics engine with the set of features switched on.
 */
public class IaEnvironment implements Environment {

    /** Features of the engine that can be switched on and off. */
    public enum Feature {
        /** Volatilities from the server's strike implied volatility curves. */
        VSIV,
        /** Volatilities implied from the model prices of the server. */
        MPIV,
        /** Dividends scaled by a tax adjustment ratio that the user may enter. */
        TAX_ADJUSTED_DVD
    }

    private final Set<Feature> features;

    public IaEnvironment(Set<Feature> features) {
        this.features = features == null || features.isEmpty()
                ? EnumSet.noneOf(Feature.class) : EnumSet.copyOf(features);
    }

    @Override
    public boolean isFeatureEnabled(Feature feature) {
        return features.contains(feature);
    }

    /** Same as {@link #isFeatureEnabled(Feature)}. */
    public boolean isEnabled(Feature feature) {
        return isFeatureEnabled(feature);
    }

    public Set<Feature> getFeatures() {
        return Collections.unmodifiableSet(features);
    }
}
