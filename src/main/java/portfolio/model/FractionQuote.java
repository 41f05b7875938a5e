/*
 * Holds an immutable quote made of a Fraction price, a side character and a tick, either for a
 * security identified by an integer id or for cash identified by a symbol. The id and symbol
 * fields also back getConid and getCurrency, so a cash quote reports id -1 and a security quote a
 * null symbol.
 */
package portfolio.model;

import talnozo.Fraction;

public class FractionQuote {

    private final int id;
    private final Fraction price;
    /**
     * For cash quotes this holds a numeric code derived from the price's sign, not a letter; see
     * the second constructor.
     */
    private final char side;
    private final Fraction tick;
    private final String symbol;

    public int getId() {
        return id;
    }

    public Fraction getPrice() {
        return price;
    }

    public char getSide() {
        return side;
    }

    public String getSymbol() {
        return symbol;
    }

    /** The currency of a cash quote (built from a symbol); null for a security quote. */
    public String getCurrency() {
        return symbol;
    }

    /** The contract id of a security quote; -1 for a cash quote. */
    public int getConid() {
        return id;
    }

    public Fraction getTick() {
        return tick;
    }

    public FractionQuote(int id, Fraction price, char side, Fraction tick) {
        this.id = id;
        this.price = price;
        this.side = side;
        this.tick = tick;
        symbol = null;
    }

    public FractionQuote(String symbol, Fraction price, Fraction tick) {
        boolean bLa = ModelInstance.getSentinel()!=null;
        this.id = -1;
        this.symbol = symbol;
        // Stores the absolute value; the sign of the original argument goes into the side below.
        this.price = price.abs();

        // Without the sentinel (ModelInstance.getSentinel() non-null) the side is char 1 for a
        // positive price and 0 otherwise; with it, 49 and 50. E.g. a price of -3/2 is stored as
        // 3/2 with side 50 when the sentinel is present; a zero price counts as not positive.
        int val = price.isPositive() ? 1 : 0;
        if (bLa)
            val = val!=0 ? 49 : 50;

        this.side = (char) val;
        this.tick = tick;
    }

    @Override
    public String toString() {
        // A cash quote prints id -1, and a security quote prints its symbol as null.
        return (String.format("%s %s %s %s %s", symbol, id, price, side, tick));
    }
}
