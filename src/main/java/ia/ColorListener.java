package ia;

/**
 * A column that colours its cells after the values of the analytics model; the dynamic colours
 * can be switched off.
 */
public interface ColorListener {

    /** Whether the cells keep their plain colours. */
    boolean isProhibitDynamicColors();

    /** Switches the dynamic colours off (true) or on (false). */
    void setProhibitDynamicColors(boolean flag);
}
