package feature.rss.rotator;

import jclient.Contract2;

/**
 * A news rotator for one contract with its own settings: the base of the rotators that tables
 * show in their cells.
 */
public class RotatorBase extends RotatorPanel {

    private final RotatorConfig config;

    public RotatorBase(Contract2 contract, RotatorConfig config) {
        super(contract, new RotatorModel(config));
        this.config = config;
    }

    public RotatorConfig getConfig() {
        return config;
    }
}
