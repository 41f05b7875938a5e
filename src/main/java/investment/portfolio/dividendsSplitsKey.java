package investment.portfolio;

import calvarel.risknav.PortfolioAnalysisFrameIf;

/**
 * What closing a file-based portfolio window works on: the filter owning the window, the
 * window's content, analysis frame and window, and how the user asked to close it.
 */
final class dividendsSplitsKey {
    /** Ask the user whether to save the portfolio. */
    static final int CLOSE_ASK = 0;
    /** Save the portfolio without asking. */
    static final int CLOSE_SAVE = 1;
    /** Drop the unsaved copy without asking. */
    static final int CLOSE_DISCARD = 2;

    final ConfigurationFilter positionEntry;
    final IAPortfolioContent content;
    final PortfolioAnalysisFrameIf frame;
    final PortfolioAnalysisWindow window;
    final int closeMode;

    dividendsSplitsKey(ConfigurationFilter filter, IAPortfolioContent content, PortfolioAnalysisFrameIf frame,
            PortfolioAnalysisWindow window, int closeMode) {
        this.positionEntry = filter;
        this.content = content;
        this.frame = frame;
        this.window = window;
        this.closeMode = closeMode;
    }
}
