package app.portfolio;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;

/**
 * The analysis of one portfolio: the portfolio the analysis windows show, and whether its model
 * values are being calculated.
 */
public class PortfolioAnalysis implements PortfolioAnalysisIf {

    private final PortfolioIf portfolio;
    private volatile boolean modelCalculationActivated;

    public PortfolioAnalysis(PortfolioIf portfolio) {
        this.portfolio = portfolio;
    }

    @Override
    public PortfolioIf getPortfolio() {
        return portfolio;
    }

    @Override
    public void setModelCalculationActivated(boolean activated) {
        modelCalculationActivated = activated;
    }

    public boolean isModelCalculationActivated() {
        return modelCalculationActivated;
    }

    @Override
    public String toString() {
        return "PortfolioAnalysis[" + (portfolio == null ? null : portfolio.getName()) + "]";
    }
}
