package feature.formatter.rcpttime;

/**
 * Checks receipt time patterns before they are stored in the blotter configuration.
 */
public final class ReceiptTimeFormatValidator {

    private ReceiptTimeFormatValidator() {
    }

    /** True when the pattern has no errors, as ReceiptTimeHelper checks it. */
    public static boolean isValid(String pattern) {
        return pattern != null && ReceiptTimeHelper.isValid(pattern);
    }
}
