package feature.swift;

/**
 * One price level offered in the interactive bid/ask ladder: its side ("Bid", "Ask" or "Mid"),
 * its distance from the reference price in ticks and as a fraction of the spread, and whether it
 * lies below ("-") or above ("+") the reference.
 */
public class SwiftEntry {
    private final String side;
    private final String sign;
    private final int ticks;
    private final double spreadFraction;

    public SwiftEntry(String side, String sign, int ticks, double spreadFraction) {
        this.side = side;
        this.sign = sign;
        this.ticks = ticks;
        this.spreadFraction = spreadFraction;
    }

    public String getSide() {
        return side;
    }

    /** "-" below the reference price, "+" above it. */
    public String getSign() {
        return sign;
    }

    /** Distance from the reference price in ticks, 0 at the reference. */
    public int getTicks() {
        return ticks;
    }

    /** Distance from the reference price as a fraction of the spread, e.g. 0.25 for a quarter. */
    public double getSpreadFraction() {
        return spreadFraction;
    }

    @Override
    public String toString() {
        return side + " " + sign + ticks + " (" + spreadFraction + ")";
    }
}
