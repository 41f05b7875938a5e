package feature.benchmarker.snapshot;

/**
 * Snapshots of the prices of a set of contracts, as the benchmark and order tools take them.
 */
public final class PricesSnapshot {

    private PricesSnapshot() {
    }

    /**
     * What a snapshot of a contract's prices needs: its mark price, its close price or both, and
     * which prices may stand in as the mark price.
     */
    public enum Type {
        /** The mark price, from the quote, the last price or the record's mark price. */
        MARK(true, false, true),
        /** The close price only. */
        CLOSE(false, true, false),
        /** The mark price and the close price. */
        MARK_AND_CLOSE(true, true, true),
        /** The mark price as the market reports it: no last price stands in for it. */
        STRICT_MARK(true, false, false);

        private final boolean markPrice;
        private final boolean closePrice;
        private final boolean lastPriceAsMark;

        Type(boolean markPrice, boolean closePrice, boolean lastPriceAsMark) {
            this.markPrice = markPrice;
            this.closePrice = closePrice;
            this.lastPriceAsMark = lastPriceAsMark;
        }

        public boolean needsMarkPrice() {
            return markPrice;
        }

        public boolean needsClosePrice() {
            return closePrice;
        }

        /** Whether a valid quote or the record's mark price is taken as the mark price. */
        public boolean recordMarkPriceOK() {
            return markPrice;
        }

        /** Whether a quote equal to the generic tick mark price is taken as the mark price. */
        public boolean recordGenTickMarkPriceOK() {
            return markPrice;
        }

        /** Whether the last price is taken as the mark price when the quote is not. */
        public boolean recordLastPriceOK() {
            return markPrice && lastPriceAsMark;
        }
    }
}
