package jclient.record;

/**
 * The volume alert state of a contract: whether an alert on its traded volume is active, and
 * whether the volume has crossed the critical level, which is shown in red.
 */
public final class VolumeAlert {

    private volatile boolean active;
    private volatile boolean critical;

    /** An alert on the contract's volume is set and has triggered. */
    public boolean isActive() {
        return active;
    }

    /** The triggered alert is a critical one. */
    public boolean isCritical() {
        return active && critical;
    }

    public void setActive( boolean active) {
        this.active = active;
    }

    public void setCritical( boolean critical) {
        this.critical = critical;
    }

    /**
     * Sets the state from the volume and the alert levels: active from the warning level on,
     * critical from the critical level on. A level that is not a positive number is not set.
     */
    public void evaluate( double volume, double warningLevel, double criticalLevel) {
        boolean valid = !Double.isNaN( volume) && volume != Double.MAX_VALUE;
        boolean warn = valid && warningLevel > 0 && volume >= warningLevel;
        boolean crit = valid && criticalLevel > 0 && volume >= criticalLevel;
        critical = crit;
        active = warn || crit;
    }

    public void clear() {
        active = false;
        critical = false;
    }

    @Override
    public String toString() {
        return active ? (critical ? "critical" : "active") : "inactive";
    }
}
