package feature.roe;

/**
 * Rapid order entry settings kept with a layout: whether the entry panel is active.
 */
public class SpeedSettings implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private boolean active;
    /** The entry the panel's selection box starts with; null for none. */
    private String defaultSelection;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The instruments the panel enters orders for; stocks unless set. */
    private SpeedType speedType = SpeedType.STOCKS;
    /** Whether option expiries are chosen as contract months rather than days. */
    private boolean monthly;

    public SpeedType getSpeedType() {
        return speedType != null ? speedType : SpeedType.STOCKS;
    }

    public void setSpeedType(SpeedType speedType) {
        this.speedType = speedType;
    }

    public boolean isMonthly() {
        return monthly;
    }

    public void setMonthly(boolean monthly) {
        this.monthly = monthly;
    }

    /** Option orders choose an expiry. */
    public boolean hasExpiries() {
        return getSpeedType().hasOptions();
    }

    /** Option orders choose a strike. */
    public boolean hasStrikes() {
        return getSpeedType().hasOptions();
    }

    /** Expiries are offered as contract months: option orders with monthly expiries. */
    public boolean hasContractMonths() {
        return getSpeedType().hasOptions() && monthly;
    }

    public String getDefaultSelection() {
        return defaultSelection;
    }

    public void setDefaultSelection(String defaultSelection) {
        this.defaultSelection = defaultSelection;
    }
}
