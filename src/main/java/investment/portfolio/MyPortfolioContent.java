/*
 * Represents the logged-in user's own portfolio as content, always backed by the application's
 * portfolio builder and registry rather than a file. Its analysis comes from the registry, which
 * is reset and updated first for multi-cleared accounts. Its copy settings depend on whether that
 * live portfolio is already copied.
 */
package investment.portfolio;

import app.portfolio.AppContext;
import app.portfolio.PortfolioAnalysis;
import app.portfolio.PortfolioBuilder;
import app.portfolio.PortfolioRegistry;
import app.portfolio.PortfolioSource;

import java.awt.Window;

import belvalio.ContentCopySettings;

import jutils.StringUtils;

import calvarel.Directory;
import calvarel.ia.PortfolioAnalysisIf;

import trader.common.tag.PortfolioTag;

/**
 * Represents the account portfolio of the user logged in.
 */
public class MyPortfolioContent extends IAPortfolioContent {

    public MyPortfolioContent(final Window window) {
        super(window);
    }

    public MyPortfolioContent() {
    }

    @Override
    public PortfolioAnalysisIf getAnalysis() {
        PortfolioBuilder builder = AppContext.getInstance().getPortfolioBuilder();
        PortfolioRegistry reg = AppContext.getInstance().getPortfolioRegistry();
        // The analysis is fetched here and again after any reset, so the object returned is
        // current.
        PortfolioAnalysis analysis = reg.getAnalysis(builder.getPortfolio());
        // For a multi-cleared account the registry is rebuilt, and the analysis is fetched again
        // from the rebuilt registry.
        if (Directory.getInstance().getIaAdapter().getJConQueryToolAdapter().isMultiClearedAccount()) {
            reg.reset();
            reg.update();
            analysis = reg.getAnalysis(builder.getPortfolio());
            StringUtils.log("IA my pf is initilazed for multi cleared account...");
        } else {
            StringUtils.log("IA my pf is initilazed for IB cleared account...");
        }
        return analysis;
    }

    @Override
    public boolean isDetached() {
        return true;
    }

    @Override
    public boolean isFileBased() {
        return false;
    }

    @Override
    public String toString() {
        return "MyPfContent";
    }

    @Override
    public ContentCopySettings getContentCopySettings() {
        PortfolioSource portfolio = AppContext.getInstance().getPortfolioBuilder().getPortfolio();
        // The second argument is true when the live portfolio has not yet been copied.
        boolean copied = getClientFrame().getSettings().getCopyConfig().isCopied(portfolio);
        return ContentCopySettings.create(getClientFrame().getSettings().getCopyConfig(), !copied);
    }

    @Override
    public String getTag() {
        // The tag is fixed for every instance, so all of them are identified as the user's
        // portfolio.
        return PortfolioTag.MY_PORTFOLIO.getKey();
    }
}
