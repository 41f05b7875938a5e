package feature.market.efp;

import belvalio.DisplayType;

/**
 * Texts of prices that may be shown in a rate form: the form's suffix (" AR", " CR"...) is added
 * to the bare price, or taken off it again.
 */
public final class EfpFormatter {

    private EfpFormatter() {
    }

    /** The price text shown in the display type: the bare price followed by the type's suffix. */
    public static String format(String price, DisplayType displayType) {
        String bare = normalize(price);
        if (bare.isEmpty() || displayType == null) {
            return bare;
        }
        return bare + displayType.getSuffix();
    }

    /** The bare price: the text without any display type suffix. */
    public static String normalize(String price) {
        if (price == null) {
            return "";
        }
        String text = price.trim();
        for (DisplayType type : DisplayType.values()) {
            String suffix = type.getSuffix().trim();
            if (!suffix.isEmpty() && text.endsWith(suffix)) {
                return text.substring(0, text.length() - suffix.length()).trim();
            }
        }
        return text;
    }
}
