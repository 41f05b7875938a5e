package jcolumn;

/**
 * A column whose cells may be coloured by how the value moved (dynamic colours). The column
 * options dialog offers the switch for such columns unless their colours are fixed.
 */
public interface FundamentalsNotification {

    /** Whether dynamic colours are turned off for the column. */
    default boolean isProhibitDynamicColors() {
        return hasFixedColors();
    }

    /** Turns dynamic colours off or on; columns with fixed colours keep them. */
    default void setProhibitDynamicColors(boolean prohibit) {
        if (!prohibit && hasFixedColors()) {
            jutils.StringUtils.logWarning("Column colours are fixed: " + this);
        }
    }

    /** True for columns whose colours cannot be switched to dynamic ones. */
    default boolean hasFixedColors() {
        return false;
    }

    default boolean useDynamicColors() {
        return !isProhibitDynamicColors();
    }

    default void setUseDynamicColors(boolean on) {
        setProhibitDynamicColors(!on);
    }
}
