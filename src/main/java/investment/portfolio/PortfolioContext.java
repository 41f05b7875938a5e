package investment.portfolio;

import java.awt.Window;

import calvarel.risknav.PortfolioAnalysisFrameIf;

import jclient.Window2;

/**
 * Carries out the portfolio menu commands of the portfolio analysis windows: what-if portfolios
 * are created, opened, copied and saved, and portfolios are added, subtracted, cleared, reloaded
 * and imported. The window is the one the command came from, for dialogs and messages.
 */
public interface PortfolioContext {

    void newWhatif(Window window);

    void openWhatif(Window window);

    void performOpenAction(Window window);

    void performCopyAction(Window window);

    void saveWhatif(PortfolioAnalysisFrameIf frame);

    void saveAsWhatif(PortfolioAnalysisFrameIf frame);

    /** Adds another portfolio's positions to the frame's portfolio. */
    void addPortfolio(PortfolioAnalysisFrameIf frame, Window window);

    /** Takes another portfolio's positions out of the frame's portfolio. */
    void subtractPortfolio(PortfolioAnalysisFrameIf frame, Window window);

    void clearPortfolio(PortfolioAnalysisFrameIf frame, Window window);

    void reloadPortfolio(PortfolioAnalysisFrameIf frame, Window window);

    void importPortfolio(Window2 window);

    /** Pastes the copied portfolio's positions into the frame's what-if portfolio. */
    void pastePortfolio(PortfolioAnalysisFrameIf frame, Window window);

    /** Renames the frame's what-if portfolio. */
    void renamePortfolio(PortfolioAnalysisFrameIf frame, Window window);

    /** Deletes the frame's what-if portfolio. */
    void deletePortfolio(PortfolioAnalysisFrameIf frame, Window window);
}
