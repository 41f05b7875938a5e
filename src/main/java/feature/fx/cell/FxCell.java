package feature.fx.cell;

import jclient.Contract2;
import jclient.InstrumentState;

/**
 * One cell of a currency table: the pair of a base and a quote currency, the contract its prices
 * come from and whether that contract quotes the inverse pair.
 */
public class FxCell {
    private final String baseCurrency;
    private final String quoteCurrency;
    private Contract2 contract;
    private boolean inverted;
    private QuoteSource source = QuoteSource.PRIMARY;
    private InstrumentState quote;

    public FxCell(String baseCurrency, String quoteCurrency) {
        this.baseCurrency = baseCurrency;
        this.quoteCurrency = quoteCurrency;
    }

    public FxCell(Contract2 contract, boolean inverted) {
        this(contract.getSymbol(), contract.getCurrency());
        this.contract = contract;
        this.inverted = inverted;
    }

    public String getBaseCurrency() {
        return baseCurrency;
    }

    public String getQuoteCurrency() {
        return quoteCurrency;
    }

    /** The pair's contract; null until it was looked up. */
    public Contract2 getContract() {
        return contract;
    }

    /** The id of the pair's contract, 0 until it was looked up. */
    public int getConid() {
        return contract == null ? 0 : contract.getConid();
    }

    /** Whether the contract quotes the inverse pair, so prices are shown as 1/price. */
    public boolean isInverted() {
        return inverted;
    }

    public QuoteSource getSource() {
        return source;
    }

    /** The prices of the cell; those of the contract itself unless a separate quote was set. */
    public InstrumentState getQuote() {
        if (quote != null) {
            return quote;
        }
        return contract == null ? null : contract.getQuote();
    }

    /**
     * Sets where the cell's prices come from.
     *
     * @param source the pair's own contract or a derived one
     * @param contract the contract of the cell
     * @param quote a separate quote for the cell, or null to use the contract's own
     * @param inverted whether the contract quotes the inverse pair
     */
    public void set(QuoteSource source, Contract2 contract, InstrumentState quote, boolean inverted) {
        this.source = source;
        this.contract = contract;
        this.quote = quote;
        this.inverted = inverted;
    }

    /** Whether a contract was found for the cell. */
    public boolean isLoaded() {
        return contract != null;
    }

    /** The cell's name, e.g. "EUR.USD". */
    @Override
    public String toString() {
        return baseCurrency + "." + quoteCurrency;
    }
}
