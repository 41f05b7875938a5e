package jclient;

/**
 * Turns the prices the server sends for a contract into the prices shown: the server sends them
 * magnified by the contract's price magnifier.
 */
public final class PriceConverter {
    private final int magnifier;

    public PriceConverter(int magnifier) {
        this.magnifier = magnifier > 0 ? magnifier : 1;
    }

    public int getMagnifier() {
        return magnifier;
    }

    /** The shown price of a price as sent. */
    public double convert(double sent) {
        return magnifier == 1 ? sent : sent / magnifier;
    }

    /** The shown price of a price as sent, as convert. */
    public double toPrice(double sent) {
        return convert(sent);
    }

    /** The price as sent of a shown price. */
    public double toSent(double price) {
        return price * magnifier;
    }
}
