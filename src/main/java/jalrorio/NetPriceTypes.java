package jalrorio;

/** The net price types by name, and the one a combo's legs give. */
public final class NetPriceTypes {
    public static final NetPriceType MIDPOINT = NetPriceType.MIDPOINT;
    public static final NetPriceType LAST = NetPriceType.LAST;
    public static final NetPriceType UNAVAILABLE = NetPriceType.UNAVAILABLE;

    private NetPriceTypes() {
    }

    /** The type of the combo's net price: midpoint where every leg has a bid and ask, else last, else none. */
    public static NetPriceType of(jclient.Contract2 combo) {
        if (jclient.Contract2.isEmpty(combo)) {
            return UNAVAILABLE;
        }
        double mid = combo.getPriceSource().getPrice(jclient.Record.PriceUsage.PRICE_ORDER);
        if (!Double.isNaN(mid)) {
            return MIDPOINT;
        }
        return Double.isNaN(combo.getLastPrice()) ? UNAVAILABLE : LAST;
    }
}
