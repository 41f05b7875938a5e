package jcolumn.greeks;

/** The calculators of position greeks a session shares. */
public class GreekCalculators {

    private final GammaCalculator gammaCalculator = new GammaCalculator();

    public GammaCalculator gammaCalculator() {
        return gammaCalculator;
    }
}
