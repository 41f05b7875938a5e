package feature.clearing;

import jutils.StringUtils;

/**
 * One entry of a clearing rule set: the account name it belongs to, its clearing code, the value
 * an order's clearing field is matched against, whether it is exempt, whether it was processed,
 * and the alias shown for it.
 */
public class ClearingStatus {

    private static StringUtils[] flags;

    private final String name;
    private final String code;
    private final String value;
    private final boolean exempt;
    private final boolean processed;
    private final String alias;

    public ClearingStatus(String name, String code, String value, boolean exempt, boolean processed, String alias) {
        this.name = name;
        this.code = code;
        this.value = value;
        this.exempt = exempt;
        this.processed = processed;
        this.alias = alias;
    }

    public static StringUtils[] getFlags() {
        return flags;
    }

    public static void setFlags(StringUtils[] newFlags) {
        flags = newFlags;
    }

    /** The account name the entry belongs to. */
    public String getName() {
        return name;
    }

    /** The clearing code of the entry. */
    public String getCode() {
        return code;
    }

    /** The value matched against an order's clearing field. */
    public String getValue() {
        return value;
    }

    public boolean isExempt() {
        return exempt;
    }

    @Override
    public String toString() {
        return name + "/" + code + "=" + value + (exempt ? " exempt" : "") + (processed ? "" : " pending")
                + (StringUtils.isNotEmpty(alias) ? " (" + alias + ")" : "");
    }
}
