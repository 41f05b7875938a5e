/*
 * Immutable holder for an integer code, converted from text by StringUtils.toInt, together with a
 * description and an optional suffix; EMPTY is the shared placeholder instance.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

/**
 * Numeric code with a description and an optional suffix
 * 
 */
public class CompanyInfo {

    public final static CompanyInfo EMPTY = new CompanyInfo("0", "", "");

    private final String description;
    private final String suffix;
    private final int code;

    public String getDescription() {
        return description;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getCode() {
        return code;
    }

    /**
     * Compares by identity: null or the EMPTY instance itself counts as empty, but another
     * instance built from "0", "" and "" does not.
     */
    public static boolean isEmpty(CompanyInfo ci) {
        return ci == null || ci == EMPTY;
    }

    public CompanyInfo(String code, String description) {
        // Leaves the suffix null, which toString then prints as the text null.
        this(code, null, description);
    }

    public CompanyInfo(String code, String suffix, String description) {
        this.code = StringUtils.toInt(code);
        this.suffix = suffix;
        this.description = description;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append(code);
        b.append(" ");
        b.append(description);
        b.append(" ");
        b.append(suffix);
        return b.toString();
    }

}
