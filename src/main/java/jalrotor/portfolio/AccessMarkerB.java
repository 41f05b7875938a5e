package jalrotor.portfolio;

/**
 * The details shown for a model in the account summary: how many positions it holds and their
 * market value, profit and loss summed. Values that are not set (Double.MAX_VALUE, NaN) are left
 * out of the sums.
 */
public class AccessMarkerB {

    private int count;
    private double marketValue;
    private double pnl;
    private double unrealizedPnl;

    public AccessMarkerB() {
    }

    public int getCount() {
        return count;
    }

    public void setCount( int count) {
        this.count = count;
    }

    public double getMarketValue() {
        return marketValue;
    }

    public double getPnl() {
        return pnl;
    }

    public double getUnrealizedPnl() {
        return unrealizedPnl;
    }

    public void addMarketValue( double value) {
        if ( isSet( value)) {
            marketValue += value;
        }
    }

    public void addPnl( double value) {
        if ( isSet( value)) {
            pnl += value;
        }
    }

    public void addUnrealizedPnl( double value) {
        if ( isSet( value)) {
            unrealizedPnl += value;
        }
    }

    private static boolean isSet( double v) {
        return v != Double.MAX_VALUE && !Double.isNaN( v) && !Double.isInfinite( v);
    }

    /** The profit and loss in percent of what the positions cost; Double.MAX_VALUE when the cost is zero. */
    public static double pnlPercentOf( AccessMarkerB d) {
        return percent( d.pnl, d.marketValue - d.pnl);
    }

    /** The unrealized profit and loss in percent of what the positions cost. */
    public static double unrealizedPnlPercentOf( AccessMarkerB d) {
        return percent( d.unrealizedPnl, d.marketValue - d.unrealizedPnl);
    }

    private static double percent( double part, double base) {
        return base == 0 ? Double.MAX_VALUE : 100.0 * part / Math.abs( base);
    }
}
