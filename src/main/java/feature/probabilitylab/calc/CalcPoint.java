package feature.probabilitylab.calc;

/**
 * One point of a calculated price distribution: the strike it stands at and the width of the
 * price band it covers.
 */
public final class CalcPoint {
    private final double strike;
    private final double width;

    public CalcPoint(double strike, double width) {
        this.strike = strike;
        this.width = width;
    }

    public double getStrike() {
        return strike;
    }

    /** The position on the price axis; the strike. */
    public double getX() {
        return strike;
    }

    /** The width of the band around the strike. */
    public double getWidth() {
        return width;
    }

    @Override
    public String toString() {
        return "CalcPoint[" + strike + " +/-" + width / 2 + "]";
    }
}
