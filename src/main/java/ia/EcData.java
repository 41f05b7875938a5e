package ia;

/**
 * Economic-capital (EC) data of one contract as received for the account summary: whether the
 * daily P&L is EC based, the EC amount, the alternate EC amount and the EC price.
 * Amounts not supplied are {@link Double#MAX_VALUE}, the project's "unset" marker.
 */
public final class EcData {

    private final boolean ecBased;
    private final double amount;
    private final double altAmount;
    private final double price;

    public EcData(boolean ecBased, double amount, double altAmount, double price) {
        this.ecBased = ecBased;
        this.amount = amount;
        this.altAmount = altAmount;
        this.price = price;
    }

    /** EC data with only a main amount; alternate amount and price are unset. */
    public EcData(boolean ecBased, double amount) {
        this(ecBased, amount, Double.MAX_VALUE, Double.MAX_VALUE);
    }

    public boolean isEcBased() {
        return ecBased;
    }

    public double getAmount() {
        return amount;
    }

    public double getAltAmount() {
        return altAmount;
    }

    public double getPrice() {
        return price;
    }

    /** Where the price came from, as shown with the daily PnL: the EC record or the position itself. */
    public String getSource() {
        return ecBased ? "EC" : "Position";
    }

    public boolean hasAmount() {
        return amount != Double.MAX_VALUE;
    }

    public boolean hasAltAmount() {
        return altAmount != Double.MAX_VALUE;
    }

    public boolean hasPrice() {
        return price != Double.MAX_VALUE;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EcData)) {
            return false;
        }
        EcData d = (EcData) o;
        return ecBased == d.ecBased
                && Double.compare(amount, d.amount) == 0
                && Double.compare(altAmount, d.altAmount) == 0
                && Double.compare(price, d.price) == 0;
    }

    @Override
    public int hashCode() {
        int h = Boolean.hashCode(ecBased);
        h = 31 * h + Double.hashCode(amount);
        h = 31 * h + Double.hashCode(altAmount);
        h = 31 * h + Double.hashCode(price);
        return h;
    }

    private static String fmt(double v) {
        return v == Double.MAX_VALUE ? "-" : String.valueOf(v);
    }

    @Override
    public String toString() {
        return "EcData[ecBased=" + ecBased + ", amount=" + fmt(amount) + ", altAmount=" + fmt(altAmount)
                + ", price=" + fmt(price) + "]";
    }
}
