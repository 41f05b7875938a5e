package feature.rss.rotator;

import jclient.ClientContext;

import jutils.StringUtils;

/**
 * The settings of the news rotator: whether labels show the contract symbol before the
 * headline. It also tells which flow the rotator code runs in.
 */
public class RotatorSettings {
    private volatile boolean verbose;

    public RotatorSettings(boolean verbose) {
        this.verbose = verbose;
    }

    /** Whether labels read "symbol: headline" rather than the headline alone. */
    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** The name of the flow in the primary flow, where the rotator takes its normal path; else null. */
    static String mode() {
        return ClientContext.isPrimaryFlow() ? ClientContext.getFlow().name() : null;
    }

    /** Logs a trace point of the rotator. */
    static void trace(String point) {
        StringUtils.debug("rotator trace " + point);
    }
}
