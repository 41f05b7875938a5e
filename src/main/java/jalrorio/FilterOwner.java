package jalrorio;

/**
 * The panel a chain of filter combos sits on: it applies the values chosen along the chain and
 * shows their messages.
 */
public interface FilterOwner {

    /** Enables or disables the panel's own combo, e.g. while the filters are being filled. */
    void setComboEnabled(boolean isEnabled);

    void showMessage(String title);

    /** Tells the panel whether a complete filter is chosen. */
    void setFilterActive(boolean isEnabled);

    /**
     * Applies the values chosen in the chain, first filter first (unused levels are empty).
     * Returns whether the selection was applied.
     */
    boolean applyFilter(String remapKey, String loadKey, String windowKey, String groupKey, String subgroupKey,
            FilterCombo filter);
}
