package trader.common.quote;

import jclient.Contract2;
import jclient.PriceType;

/**
 * The quote of a contract as a ticket's header shows it: bid, ask and last price, read from the
 * contract's market data each time.
 */
public class TicketQuote {

    private final Contract2 contract;

    public TicketQuote(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    public double getBid() {
        return price(PriceType.BID);
    }

    public double getAsk() {
        return price(PriceType.ASK);
    }

    public double getLast() {
        return price(PriceType.LAST);
    }

    private double price(PriceType type) {
        return contract == null || contract.getInstrumentState() == null ? Double.NaN : contract.getInstrumentState().getPrice(type);
    }

    /** "bid x ask (last)", with a dash for a price not known yet. */
    public String getText() {
        return format(getBid()) + " x " + format(getAsk()) + " (" + format(getLast()) + ")";
    }

    private static String format(double price) {
        return Double.isNaN(price) || price == Double.MAX_VALUE || price <= 0 ? "-" : String.valueOf(price);
    }

    @Override
    public String toString() {
        return getText();
    }
}
