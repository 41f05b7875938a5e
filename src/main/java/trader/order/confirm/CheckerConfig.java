package trader.order.confirm;

/** How one precaution check is shown: whether it runs and whether its prompt shows the reason it fired. */
public class CheckerConfig {

    private volatile boolean enabled = true;
    private volatile boolean reasonShown = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Whether the prompt shows why the check fired. */
    public boolean isReasonShown() {
        return reasonShown;
    }

    public void setReasonShown(boolean reasonShown) {
        this.reasonShown = reasonShown;
    }
}
