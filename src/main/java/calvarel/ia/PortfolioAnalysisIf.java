package calvarel.ia;

/**
 * The analysis of one portfolio: its positions valued by the option models.
 */
public interface PortfolioAnalysisIf
{
	/** The portfolio being analysed. */
	PortfolioIf getPortfolio();

	/** Turns the model calculations of the analysis on or off. */
	void setModelCalculationActivated(boolean activated);
}
