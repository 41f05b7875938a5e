package veldaren.plaf;

/**
 * The UIManager color keys of the status circles; each constant is the key under which the
 * look and feel stores that color.
 */
public final class CircleStatus {

    public static final String OK = "CircleStatus.ok";
    public static final String WARNING = "CircleStatus.warning";
    public static final String ERROR = "CircleStatus.error";
    public static final String INACTIVE = "CircleStatus.inactive";
    public static final String BORDER = "CircleStatus.border";
    public static final String TEXT = "CircleStatus.foreground";

    private CircleStatus() {
    }
}
