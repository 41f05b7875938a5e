package feature.tape.data;

/**
 * A marker the tape shows between its trades, e.g. where a new trading day begins. It carries the
 * time it marks and a label, but no trade values.
 */
public class ClockTimeMarker extends ClockTime {
    private final String label;

    public ClockTimeMarker(long time, long position, boolean current, String label) {
        super(time, position, current);
        this.label = label;
    }

    /** What the marker stands for, e.g. the date of the day that begins. */
    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return "ClockTimeMarker[" + time() + " " + label + "]";
    }
}
