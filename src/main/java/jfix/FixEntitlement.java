package jfix;

/**
 * An entitlement the server grants the session for a data service (for example a rating
 * agency's bond ratings): its name and whether it is switched on.
 */
public final class FixEntitlement {

    private final String name;
    private final boolean enabled;

    public FixEntitlement(String name, boolean enabled) {
        this.name = name == null ? "" : name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    /** Whether the session may use the service. */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return name + (enabled ? " on" : " off");
    }
}
