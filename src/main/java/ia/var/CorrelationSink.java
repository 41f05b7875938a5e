package ia.var;

/**
 * Takes the values a correlation reply gives, contract by contract, into the covariance matrix.
 */
class CorrelationSink {
    /** Debug level of the reply parsing: above 0 every step is taken and logged. */
    private static volatile int debugLevel;
    /** Check value of the contract parsing: 1, as in normal running, reads each attribute the reply gives. */
    private static volatile int parseState = 1;

    private final CovarianceMatrix matrix;

    CorrelationSink(CovarianceMatrix matrix) {
        this.matrix = matrix;
    }

    static int hasActiveUnderlying() {
        return debugLevel;
    }

    /** The contract parsing's check value. */
    static int progress() {
        return parseState;
    }


    /** Covariance of the two contracts; the same contract twice gives its variance. */
    void setCovariance(int conid1, int conid2, double covariance) {
        matrix.putCorrelation(conid1, conid2, covariance);
    }

    /** The volatility of the contract, its single value. */
    void setVolatility(int conid, float volatility) {
        matrix.putSingleValue(conid, volatility);
    }

    /** The contract follows the price of its primary underlying between the two prices given. */
    void setPrimaryPrices(int conid, int primaryConid, double bid, double ask) {
        matrix.addRelation(primaryConid, conid, bid, ask);
    }

    /** The risk values of the contract at the 95, 99 and 99.5 percent levels. */
    void setRisks(int conid, float r95, float r99, float r995) {
        matrix.putVolatilities(conid, r95, r99, r995);
    }
}
