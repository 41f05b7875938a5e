package investment.portfolio;

/**
 * A panel of a portfolio analysis window that follows the window it is placed in; the window
 * attaches it once its analysis is set.
 */
public interface JournalPanelListener {

    /** Ties the panel to the window that shows it. */
    void attach(PortfolioAnalysisWindow window);
}
