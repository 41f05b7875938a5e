package jclient;

import talnozo.Fraction;

/**
 * A group of session switches under one name, as the server sets them with the login: the group
 * itself is on or off, and its parts are switches named after it ("name.part").
 */
public class SessionRules {

    private final SessionFeatures features;
    private final String name;

    public SessionRules( SessionFeatures features, String name) {
        this.features = features;
        this.name = name;
    }

    /** True when the group is switched on. */
    public boolean isEnabled() {
        return features.isEnabled( name);
    }

    /** True when the group allows what it governs: the same as isEnabled. */
    public boolean isAllowed() {
        return isEnabled();
    }

    /** True when the group and its cost and charges part are on. */
    public boolean costChargesEnabled() {
        return isEnabled() && features.isEnabled( name + ".costCharges");
    }

    /** True when the group is on and allows the exchange, for all types or for the given one. */
    public boolean supportsExchange( Object type, String exchange) {
        return isEnabled() && ( features.isEnabled( name + "." + exchange)
                || type != null && features.isEnabled( name + "." + type + "." + exchange));
    }

    /** Finest fraction of a size the session takes: 1/10000 with fractional sizes on, else whole units. */
    public Fraction maxFraction() {
        return isEnabled() && features.isEnabled( name + ".fractional") ? new Fraction( 1, 10000) : Fraction.ONE;
    }
}
