package feature.xmlalgo.plugin;

import feature.xmlalgo.AlgoConfig;

/** A plugin that follows the algo config selected for an order. */
public interface AlgoConfigPlugin {

    /** Sets the selected algo config; null when none is selected. */
    void setTracker(AlgoConfig tracker);
}
