package jcolumn.greeks;

/** The scale a position's greek is computed at: the size, multiplier and factor it is for. */
public final class GreekScale {

    private final double scale;

    public GreekScale(double scale) {
        this.scale = scale;
    }

    public double getScale() {
        return scale;
    }
}
