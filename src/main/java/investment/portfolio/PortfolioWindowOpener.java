/*
 * Restores a portfolio window from a saved desktop configuration. The content is prepared and
 * checked, its analysis supplies the portfolio, and a portfolio that already has a registered
 * window only gets that window focused. Otherwise the portfolio is registered in the owner's frame
 * registry before a new panel is opened through the client's window manager. It is unregistered
 * again when opening fails, depending on primaryFlag and the content's failed state.
 */
package investment.portfolio;

import java.beans.PropertyVetoException;

import jclient.ClientContext;

import belvalio.WindowConfiguration;

import jutils.StringUtils;

import calvarel.ia.PortfolioAnalysisIf;
import calvarel.ia.PortfolioIf;

import trader.common.DesktopConfig;
import trader.common.factory.AbstractFrame;
import trader.common.factory.WindowRestoreHandler;
import trader.tab.ActivatableContainer;

class PortfolioWindowOpener implements WindowRestoreHandler {
    final ConfigurationFilter owner;

    private PortfolioWindowOpener(ConfigurationFilter configurationFilter) {
        this.owner = configurationFilter;
    }

    @Override
    public void restore(int windowID, WindowConfiguration wc, DesktopConfig desktopConfig) {
        // Configurations that are not portfolio ones are left untouched.
        if (ConfigurationFilter.isPortfolioConfiguration(wc)) {
            openContent(windowID, wc, desktopConfig);
        }
    }

    private void openContent(int windowID, WindowConfiguration wc, DesktopConfig desktopConfig) {
        int i = ConfigurationFilter.primaryFlag();
        ClientContext clientContext = AbstractFrame.getClientContext();
        // Only the configuration's first content is used, and it must be an IAPortfolioContent.
        IAPortfolioContent content = (IAPortfolioContent) wc.getContent(0);
        // prepare runs before isValid and getAnalysis, so both see the prepared content.
        content.prepare();
        PortfolioIf portfolioForContent = null;
        // With primaryFlag zero, invalid content deactivates the configuration and is not opened;
        // the warning names the content through its toString.
        if (i == 0 && !content.isValid()) {
            StringUtils.logWarning("IA Warn! Cannot load content", new Object[]{content});
            wc.setActive(false);
            return;
        }
        PortfolioAnalysisIf analysis = content.getAnalysis();
        // With the flag nonzero, the analysis must not be null; with it zero, a null analysis
        // leaves the portfolio null.
        if (i != 0) {
            portfolioForContent = analysis.getPortfolio();
        } else if (analysis != null) {
            portfolioForContent = analysis.getPortfolio();
        }
        // A portfolio that already has a window only gets that window focused
        if (i == 0 && ConfigurationFilter.frameRegistry(this.owner).contains(portfolioForContent)) {
            focusWindow(portfolioForContent);
            return;
        }
        // Registered before the window opens; the catch and the failure check below undo this, so
        // a later restore is not sent to focus a window that never opened.
        ConfigurationFilter.frameRegistry(this.owner).register(portfolioForContent);
        ActivatableContainer frame = createPanel(content.isDetached(), desktopConfig, wc.getTitle());
        // Starts hidden; this method never makes it visible.
        frame.setVisible(false);
        try {
            clientContext.getWindowManager().open(windowID, frame, wc);
        } catch (Throwable th) {
            // With the flag nonzero, the registration is always undone; with it zero, only for
            // content marked failed, which also deactivates the configuration. The throwable is
            // rethrown either way.
            if (i != 0) {
                ConfigurationFilter.frameRegistry(this.owner).unregister(portfolioForContent);
            } else if (content.isFailed()) {
                StringUtils.logWarning("IA Warn! Remove failed content: %s", new Object[]{content});
                wc.setActive(false);
                ConfigurationFilter.frameRegistry(this.owner).unregister(portfolioForContent);
            }
            throw th;
        }
        // Content can be marked failed during opening without anything being thrown; it is then
        // dropped from the layout in the same way.
        if (i == 0 && content.isFailed()) {
            StringUtils.logWarning("IA Warn! Remove failed content: %s", new Object[]{content});
            wc.setActive(false);
            ConfigurationFilter.frameRegistry(this.owner).unregister(portfolioForContent);
        }
    }

    private void focusWindow(PortfolioIf portfolio) {
        PortfolioAnalysisWindow portfolioAnalysisFrame = ConfigurationFilter.frameRegistry(this.owner).getFrame(portfolio);
        int i = ConfigurationFilter.primaryFlag();
        // With the flag zero, a missing frame means there is nothing to focus; with it nonzero,
        // the frame must exist.
        if (i == 0 && portfolioAnalysisFrame == null) {
            return;
        }
        try {
            portfolioAnalysisFrame.restoreWindow();
        } catch (PropertyVetoException e) {
            StringUtils.logWarning("IA Warn! Cannot focus frame " + portfolioAnalysisFrame, new Object[]{e});
        }
    }

    private ActivatableContainer createPanel(boolean z, DesktopConfig desktopConfig, String str) {
        // Detached content gets an OptionExerciseDataColumn and all other content a DataSource,
        // both built with the desktop config and the saved title.
        return z ? new OptionExerciseDataColumn(desktopConfig, str) : new DataSource(desktopConfig, str);
    }

    PortfolioWindowOpener(ConfigurationFilter configurationFilter, AccessToken token) {
        this(configurationFilter);
    }
}
