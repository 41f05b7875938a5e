package jclient.record;

/**
 * The colour rule state of a contract's market data: whether a rule currently colours the price
 * cells of the contract, and whether it does so as an alert, which is shown in red.
 */
public final class ColorRule {

    private volatile boolean enabled;
    private volatile boolean alert;

    /** A rule currently colours the contract's cells. */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return enabled;
    }

    /** The rule that colours the cells is an alert. */
    public boolean isAlert() {
        return enabled && alert;
    }

    /** Alerts are painted red. */
    public boolean isRed() {
        return isAlert();
    }

    public void setEnabled( boolean enabled) {
        this.enabled = enabled;
    }

    public void setAlert( boolean alert) {
        this.alert = alert;
    }

    /** Sets the outcome of evaluating the rules: whether one applies, and whether as an alert. */
    public void apply( boolean matched, boolean asAlert) {
        this.alert = asAlert;
        this.enabled = matched;
    }

    /** No rule colours the cells any more. */
    public void clear() {
        enabled = false;
        alert = false;
    }

    @Override
    public String toString() {
        return enabled ? (alert ? "alert" : "active") : "inactive";
    }
}
