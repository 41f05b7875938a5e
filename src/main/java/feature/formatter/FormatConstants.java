package feature.formatter;

/**
 * Suffixes of abbreviated numbers, e.g. "1.5K" or "2M".
 */
public final class FormatConstants {
    public static final String THOUSAND_SUFFIX = "K";
    public static final String MILLION_SUFFIX = "M";
    public static final String BILLION_SUFFIX = "B";

    private FormatConstants() {
    }
}
