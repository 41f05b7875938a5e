package jfix;

import javax.swing.JComboBox;

/**
 * How a stop order decides that its trigger price was reached, by the code the order carries.
 */
public enum FixTriggerMethod {
    DEFAULT(0, "Default"),
    DOUBLE_BID_ASK(1, "Double Bid/Ask"),
    LAST(2, "Last"),
    DOUBLE_LAST(3, "Double Last"),
    BID_ASK(4, "Bid/Ask"),
    LAST_OR_BID_ASK(7, "Last or Bid/Ask"),
    MIDPOINT(8, "Mid-point");

    private final int code;
    private final String displayName;

    FixTriggerMethod(int code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    public int getCode() {
        return code;
    }

    /** The method with the code; DEFAULT for an unknown one. */
    public static FixTriggerMethod fromCode(int code) {
        for (FixTriggerMethod m : values()) {
            if (m.code == code) {
                return m;
            }
        }
        return DEFAULT;
    }

    /** The methods offered for orders of the type; every method, as none is limited to a type. */
    public static FixTriggerMethod[] valuesFor(ColumnFilter type) {
        return values();
    }

    /** Fills the combo with all methods and selects DEFAULT. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void init(JComboBox combo) {
        combo.removeAllItems();
        for (FixTriggerMethod m : values()) {
            combo.addItem(m);
        }
        combo.setSelectedItem(DEFAULT);
    }

    @Override
    public String toString() {
        return displayName;
    }
}
