package jfix;

/**
 * How a security type is named when a contract's description is formatted: by its display name,
 * by its short code, or by its display name with the code after it.
 */
public enum SecType$FormatHint {
    /** The display name, e.g. "Option". */
    DEFAULT,
    /** The short code, e.g. "OPT". */
    SHORT,
    /** The display name with the code, e.g. "Option (OPT)". */
    LONG;

    /** The name of the type as this hint shows it. */
    public String name(ColumnFilter type) {
        if (type == null) {
            return "";
        }
        switch (this) {
            case SHORT:
                return type.getCode();
            case LONG:
                return type.getDisplayName() + " (" + type.getCode() + ")";
            default:
                return type.getDisplayName();
        }
    }
}
