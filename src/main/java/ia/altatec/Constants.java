package ia.altatec;

/**
 * Choices of the option model charts.
 */
public final class Constants {

    private Constants() {
    }

    /** The underlying price the charts are based on. */
    public enum PriceType {
        /** The current price of the underlying. */
        SPOT,
        /** The forward price of the underlying for the expiry. */
        FORWARD
    }

    /** How strikes are shown on the chart axis. */
    public enum StrikeMode {
        /** As strike prices. */
        ABSOLUTE("Strike", false),
        /** As the percentage of the strike to the underlying price. */
        RELATIVE_TO_UNDERLYING("% of Underlying", true),
        /** As the percentage of the strike to the forward price. */
        RELATIVE_TO_FORWARD("% of Forward", true);

        private final String text;
        private final boolean percentage;

        StrikeMode(String text, boolean percentage) {
            this.text = text;
            this.percentage = percentage;
        }

        /** The label of the mode in the chart menus. */
        public String getText() {
            return text;
        }

        /** True when strikes are shown as a percentage of a price. */
        public boolean percentage() {
            return percentage;
        }
    }
}
