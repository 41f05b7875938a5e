package feature.xmlalgo.plugin;

import feature.xmlalgo.AlgoConfig;

/** Told the algo an algo plugin was set up with, so its owner can keep and save it. */
public interface AlgoPluginListener {

    void attach(AlgoConfig algo);
}
