package feature.mt.shared.history;

import trader.common.tag.Tag;

/**
 * The kinds of dividend a price history adjustment records: how the dividend is paid and what it
 * distributes. Each kind has the text tag it is shown with.
 */
public final class Adjustment {

    private Adjustment() {
    }

    /** How a dividend is paid. */
    public enum DividendPaymentType {
        REGULAR("Dividend_Regular"),
        SPECIAL("Dividend_Special");

        private final Tag tag;

        DividendPaymentType(String key) {
            this.tag = new Tag(key);
        }

        /** The text the payment type is shown with. */
        public Tag tag() {
            return tag;
        }
    }

    /** What a dividend distributes. */
    public enum DividendDistributionType {
        CASH("Distribution_Cash"),
        STOCK("Distribution_Stock"),
        OTHER("Distribution_Other");

        private final Tag tag;

        DividendDistributionType(String key) {
            this.tag = new Tag(key);
        }

        /** The text the distribution type is shown with. */
        public Tag tag() {
            return tag;
        }
    }
}
