package calvarel.risknav;

import com.ib.jolt.ref.interest.Currency;

import calvarel.ia.PortfolioAnalysisIf;

/**
 * The frame that shows a portfolio analysis inside a portfolio window.
 */
public interface PortfolioAnalysisFrameIf
{
	/** The analysis the frame shows. */
	PortfolioAnalysisIf getAnalysis();

	/** Applies the saved settings of the frame. */
	void applySettings();

	/** Reads the current settings of the frame so they can be saved. */
	void scrapeSettings();

	void setInnerTitle(String title);

	/** Opens the detail of the given rows. */
	void drillDown(int... rowIds);

	/** Opens the detail of the cash positions in the given currencies. */
	void drillDown(Currency... currencies);

	/** Lets positions be dragged into the portfolio, or stops it. */
	void enableDragAndDrop(boolean enabled);

	/** Marks the positions as edited, so the portfolio counts as changed. */
	void markPositionEdited();

	/** Closes the named portfolio in the frame. */
	void doClosePortfolio(String portfolioName);

	/** Closes the named portfolio in the frame and runs the callback once it is closed. */
	void doClosePortfolio(String portfolioName, Runnable afterClose);
}
