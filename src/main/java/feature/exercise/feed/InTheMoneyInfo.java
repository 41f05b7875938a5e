package feature.exercise.feed;

import jclient.Contract2;

/**
 * The in-the-money state of an option as last worked out: the option, its quote and the
 * in-the-money data behind it.
 */
public class InTheMoneyInfo {

    private final Contract2 contract;
    private final PriceQuote quote;
    private final InTheMoneyData data;

    public InTheMoneyInfo(Contract2 contract, PriceQuote quote) {
        this.contract = contract;
        this.quote = quote;
        this.data = new InTheMoneyData(quote.getInTheMoneyAmount(), quote.isValid());
    }

    public Contract2 getContract() {
        return contract;
    }

    public PriceQuote getQuote() {
        return quote;
    }

    public InTheMoneyData getData() {
        return data;
    }
}
