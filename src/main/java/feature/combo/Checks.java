package feature.combo;

/**
 * The trading hours one exchange answered for a smart request; the answers of the component
 * exchanges are merged into one.
 */
public final class Checks implements Cloneable {

    /** What an answer is: hours, or the end mark of a request that was filled or cancelled. */
    enum Kind {
        HOURS, FILLED, CANCELLED
    }

    private final TradingHours hours;
    private final Kind kind;

    public Checks(TradingHours hours) {
        this(hours, Kind.HOURS);
    }

    private Checks(TradingHours hours, Kind kind) {
        this.hours = hours;
        this.kind = kind;
    }

    /** The mark that every part of a request was answered. */
    public static Checks filled() {
        return new Checks(TradingHours.NONE, Kind.FILLED);
    }

    /** The mark that a request was cancelled before all parts were answered. */
    public static Checks cancelled() {
        return new Checks(TradingHours.NONE, Kind.CANCELLED);
    }

    public boolean isFilled() {
        return kind == Kind.FILLED;
    }

    public boolean isCancelled() {
        return kind == Kind.CANCELLED;
    }

    /**
     * The hours of a combo from one more leg's hours and those combined so far: the times every
     * leg trades. A mark on either side leaves the other unchanged. The client is the session the
     * legs were asked in; the times compared are absolute, so its zone plays no part.
     */
    public static Checks combine(Checks leg, Checks combined, jclient.ClientContext client) {
        if (leg == null || leg.kind != Kind.HOURS) {
            return combined;
        }
        if (combined == null || combined.kind != Kind.HOURS) {
            return leg;
        }
        Checks result = combined.clone();
        result.hours.intersect(leg.hours);
        return result;
    }

    /** Set to stop the schedule code of this package; null in normal running. */
    static String[] getFlags() {
        return TradingHours.guard();
    }

    public TradingHours getHours() {
        return hours;
    }

    /** A copy that can be merged into without changing this one. */
    @Override
    public Checks clone() {
        return new Checks(hours.clone(), kind);
    }

    /**
     * Adds the other answer's sessions to the days here; the days of the primary exchange replace
     * the ones here.
     */
    public void aggregate(Checks other, boolean primary) {
        if (other != null) {
            hours.merge(other.hours, primary);
        }
    }

    @Override
    public String toString() {
        return "Checks[" + (kind == Kind.HOURS ? String.valueOf(hours) : kind.name()) + "]";
    }
}
