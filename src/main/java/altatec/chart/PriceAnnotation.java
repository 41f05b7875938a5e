package altatec.chart;

/**
 * What a volatility chart annotation marks on the put and call sides of its tooltip.
 */
final class PriceAnnotation {

    /** The cell of the put/call tooltip shown highlighted. */
    enum Highlight {
        /** The call side's implied volatility. */
        CallIv,
        /** The put side's implied volatility. */
        PutIv,
        /** The call side's forward price. */
        CallFwd,
        /** The put side's forward price. */
        PutFwd
    }

    private PriceAnnotation() {
    }
}
