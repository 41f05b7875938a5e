package feature.performance.portfolio;

/**
 * The scenario a performance portfolio is evaluated under: price and volatility changes in percent
 * and the number of days ahead. The scenario details view shows them.
 */
public class ScenarioDetails {
    private final double priceChangePct;
    private final double volatilityChangePct;
    private final int daysAhead;

    public ScenarioDetails(double priceChangePct, double volatilityChangePct, int daysAhead) {
        this.priceChangePct = priceChangePct;
        this.volatilityChangePct = volatilityChangePct;
        this.daysAhead = daysAhead;
    }

    public double getPriceChangePct() {
        return priceChangePct;
    }

    public double getVolatilityChangePct() {
        return volatilityChangePct;
    }

    public int getDaysAhead() {
        return daysAhead;
    }

    @Override
    public String toString() {
        return "Scenario[price " + priceChangePct + "%, vol " + volatilityChangePct + "%, +" + daysAhead + "d]";
    }
}
