package trader.rebalance.data;

/** The net liquidation value of an account as the server reported it. */
public final class NetLiqValue {
    /** Stands for an account whose value the server did not report. */
    public static final NetLiqValue NOT_AVAILABLE = new NetLiqValue(Double.NaN, "");

    private final double value;
    private final String currency;

    public NetLiqValue(double value, String currency) {
        this.value = value;
        this.currency = currency == null ? "" : currency;
    }

    public double getValue() {
        return value;
    }

    public String getCurrency() {
        return currency;
    }

    /** True when a value was reported. */
    public boolean isAvailable() {
        return !Double.isNaN(value) && value != Double.MAX_VALUE;
    }

    @Override
    public String toString() {
        return isAvailable() ? value + " " + currency : "n/a";
    }
}
