package feature.bot.statemachine.states.handlers.alert;

import jclient.Contract2;

/**
 * The parts of an alert the bot sets up in conversation: the kind of alert, the comparison of
 * the watched value with the threshold, and the kind of number the threshold is.
 */
public final class BotAlertCondition {

    private BotAlertCondition() {
    }

    /**
     * The kinds of alert. Kinds with a parent are offered as refinements of their parent; kinds
     * that need a ticker watch a contract, the others watch the account or the clock.
     */
    public enum BotAlertType {
        PRICE(null, true, "price"),
        PERC_CHANGE(PRICE, true, "percent change"),
        VOLUME(null, true, "volume"),
        TRADE(null, true, "trade"),
        TIME(null, false, "time"),
        MARGIN_CUSHION(null, false, "margin cushion"),
        PNL(null, false, "P&L"),
        SHORTABLE_SHARES(null, true, "shortable shares"),
        REBATE_RATE(null, true, "rebate rate"),
        POSITION_DELTA(null, false, "position delta"),
        CONDITION_MARGIN(null, false, "margin condition"),
        AVG_DAILY_VOLUME(VOLUME, true, "average daily volume"),
        VOLATILITY(PRICE, true, "volatility");

        private final BotAlertType parent;
        private final boolean tickerRequired;
        private final String displayName;

        BotAlertType(BotAlertType parent, boolean tickerRequired, String displayName) {
            this.parent = parent;
            this.tickerRequired = tickerRequired;
            this.displayName = displayName;
        }

        /** The kind this one refines, or null for a top-level kind. */
        public BotAlertType parent() {
            return parent;
        }

        public boolean hasParent() {
            return parent != null;
        }

        /** Whether the alert watches a contract, so the conversation asks for a ticker. */
        public boolean isTickerRequired() {
            return tickerRequired;
        }

        /** Whether the bot can set up this kind: a refinement only when its parent can. */
        public boolean isSupported() {
            return parent == null || parent.isSupported();
        }

        public String displayName() {
            return displayName;
        }

        /**
         * The kind to use instead of the given one, or null when the given one can stay: with no
         * kind, or one that needs a ticker while there is no contract, a contract gives PRICE and
         * no contract gives MARGIN_CUSHION, which watches the account.
         */
        public static BotAlertType getDefaultIfNeeded(BotAlertType type, Contract2 contract) {
            if (type != null && (!type.isTickerRequired() || contract != null)) {
                return null;
            }
            return contract != null ? PRICE : MARGIN_CUSHION;
        }

        /** The line that opens the questions about an alert of this kind. */
        public String getDialogIntroduction(AlertDraft draft, Contract2 contract) {
            StringBuilder text = new StringBuilder("Let's set up a ").append(displayName).append(" alert");
            if (tickerRequired && contract != null) {
                text.append(" for ").append(contract.getSymbol());
            } else if (tickerRequired && draft != null && draft.getUnderlying() != null) {
                text.append(" for ").append(draft.getUnderlying());
            }
            return text.append('.').toString();
        }
    }

    /** How the watched value is compared with the threshold. */
    public enum BotOperator {
        MORE_EQUAL(">="),
        LESS_EQUAL("<=");

        private final String displayName;

        BotOperator(String displayName) {
            this.displayName = displayName;
        }

        public String displayName() {
            return displayName;
        }
    }

    /** The threshold of an alert. */
    public static final class Threshold {

        private Threshold() {
        }

        /** The kind of number a threshold is. */
        public enum NumberType {
            PRICE,
            PERCENT,
            QUANTITY,
            AMOUNT
        }
    }
}
