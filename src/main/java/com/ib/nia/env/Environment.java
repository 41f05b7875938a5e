package com.ib.nia.env;

/**
 * The environment the engine runs in, e.g. a test arena; it tells which features are on.
 */
public interface Environment {

    /** Whether the feature is switched on in this environment. */
    boolean isFeatureEnabled(IaEnvironment.Feature feature);
}
