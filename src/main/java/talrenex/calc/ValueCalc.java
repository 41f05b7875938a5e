package talrenex.calc;

/**
 * Takes the value a position computes while it describes itself; the value is valid once a
 * known one (not Double.MAX_VALUE) was set.
 */
public class ValueCalc {
    private double value = Double.MAX_VALUE;

    public void setValue(double value) {
        this.value = value;
    }

    /** Double.MAX_VALUE until a value was set. */
    public double getValue() {
        return value;
    }

    public boolean isValid() {
        return value != Double.MAX_VALUE && !Double.isNaN(value);
    }
}
