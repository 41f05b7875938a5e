package jfix;

import javax.swing.JComboBox;

/**
 * The commission schedule a preset asks for its orders: the account's own one, a fixed rate per
 * share or a tiered rate that falls with volume.
 */
public enum FixCommissionPolicy {
    DEFAULT("Default"),
    FIXED("Fixed"),
    TIERED("Tiered");

    private final String displayName;

    FixCommissionPolicy(String displayName) {
        this.displayName = displayName;
    }

    /** Fills the combo with all policies and selects DEFAULT. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void init(JComboBox combo) {
        combo.removeAllItems();
        for (FixCommissionPolicy p : values()) {
            combo.addItem(p);
        }
        combo.setSelectedItem(DEFAULT);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
