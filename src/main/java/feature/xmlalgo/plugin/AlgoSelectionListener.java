package feature.xmlalgo.plugin;

import feature.xmlalgo.AlgoConfig;

/** Told when the user picks an algo. */
public interface AlgoSelectionListener {

    void algoSelected(AlgoConfig algo);
}
