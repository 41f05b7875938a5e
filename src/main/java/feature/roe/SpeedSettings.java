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

    public String getDefaultSelection() {
        return defaultSelection;
    }

    public void setDefaultSelection(String defaultSelection) {
        this.defaultSelection = defaultSelection;
    }
}
