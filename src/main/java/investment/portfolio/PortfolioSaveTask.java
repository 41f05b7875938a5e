/*
 * Runs after a save choice for a portfolio window. It first runs the given callback for the window
 * through ConfigurationFilter.createCallbackRunner. Then it resolves the content's save path and
 * deletes that file when ConfigurationFilter reports it as deletable. Finally it clears the
 * portfolio's file, refreshes the window title, marks the content saved, and marks the frame's
 * positions as edited for portfolios with a positive id.
 */
package investment.portfolio;

import ia.PortfolioModel;

import jalrotor.models.Callback;

import java.io.File;

import calvarel.risknav.PortfolioAnalysisFrameIf;

class PortfolioSaveTask implements Runnable {
    final ConfigurationFilter context;
    final Callback callback;
    final PortfolioAnalysisWindow window;
    final IAPortfolioContent content;
    final PortfolioAnalysisFrameIf frame;

    PortfolioSaveTask(ConfigurationFilter context, Callback callback, PortfolioAnalysisWindow basePortfolio, IAPortfolioContent c, PortfolioAnalysisFrameIf portfolioFrame) {
        this.context = context;
        this.callback = callback;
        this.window = basePortfolio;
        this.content = c;
        this.frame = portfolioFrame;
    }

    @Override
    public void run() {
        boolean b = ConfigurationFilter.branchFlag() == 0;
        // The callback runs to completion before the save file is resolved or deleted.
        ConfigurationFilter.createCallbackRunner(callback, window).run();
        String savePath = content.getSavePath();
        File file = ConfigurationFilter.resolveFile(context, savePath);
        if (!b && ConfigurationFilter.isDeletable(context, file)) {
            file.delete();
        }
        // The cast requires the window's portfolio to be a PortfolioModel.
        PortfolioModel portfolio = (PortfolioModel) window.getPortfolio2();
        // The file is cleared before refreshTitle, so the new title is built without that file.
        portfolio.setFile(null);
        window.refreshTitle();
        if (!b) {
            content.markSaved();
        }
        if (b || portfolio.getId() > 0) {
            frame.markPositionEdited();
        }
    }
}
