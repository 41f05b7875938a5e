package investment.portfolio;

import calvarel.risknav.PortfolioAnalysisFrameIf;

/**
 * A panel that shows a portfolio analysis: the frame of the analysis, and whether the model is
 * recalculated while the user edits the portfolio.
 */
interface PortfolioAnalysisPanel {

    /** Switches the recalculation of the model on or off. */
    void setModelCalculationEnabled(boolean enabled);

    /** The frame of the analysis; null before it is shown. */
    PortfolioAnalysisFrameIf getAnalysisFrame();
}
