package jfix;

import java.util.function.Predicate;

/**
 * The parts of the settings pages that the session's switches turn on or off. Each question reads
 * one named switch of the session; a switch never turned on is off.
 */
public class FeatureSet {

    private final Predicate<String> switches;

    /** Questions answered from the given switches. */
    public FeatureSet(Predicate<String> switches) {
        this.switches = switches;
    }

    private boolean on(String name) {
        return switches != null && switches.test(name);
    }

    /** The API page offers the Configuration_Property1 row in place of the action row. */
    public boolean showsConfigurationProperty1() {
        return on("configurationProperty1");
    }

    /** The continuous update row speaks of plain continuous updates rather than volatility ones. */
    public boolean usesPlainContinuousUpdate() {
        return on("plainContinuousUpdate");
    }

    /** The API page shows the check boxes of the primary and secondary interfaces. */
    public boolean hasApiCheckBoxes() {
        return on("apiCheckBoxes");
    }

    /** The advisor keeps model portfolios, so the reporting warning speaks of models too. */
    public boolean hasModels() {
        return on("models");
    }

    /** The API page shows the capability row. */
    public boolean showsCapabilityOption() {
        return on("capabilityOption");
    }

    /** The API page leaves out the closing row. */
    public boolean hidesClosingOption() {
        return on("hideClosingOption");
    }
}
