package talrenex.calc;

/**
 * Opening position of a P&L calculation and the remarks raised while valuing it.
 */
public class OpeningPosition {

    /**
     * Why an opening position could not be valued in full.
     */
    public enum Remarks {
        /** The opening position was valued normally. */
        NONE,
        /** No close price: the opening value falls back to the market value. */
        NO_CLOSE_PRICE,
        /** Neither a close price nor an average cost is known for a non-zero position. */
        NO_CLOSE_PRICE_OR_AVERAGE_COST
    }
}
