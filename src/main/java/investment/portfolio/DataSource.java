package investment.portfolio;

import javax.swing.JComponent;

import belvalio.AbstractContent;
import belvalio.DefaultContent;

import calvarel.ia.PortfolioIf;

import trader.common.DesktopConfig;

/**
 * Portfolio analysis window of file and what-if content: its title is the portfolio's name, or the
 * title it was restored under while no analysis is loaded.
 */
class DataSource extends PortfolioAnalysisWindow {
    private final String restoredTitle;
    private AbstractContent windowContent;

    DataSource(DesktopConfig desktopConfig, String title) {
        super(desktopConfig, title);
        this.restoredTitle = title;
    }

    @Override
    protected String getTitleName() {
        PortfolioIf portfolio = getPortfolio2();
        if (portfolio != null && portfolio.getName() != null) {
            return portfolio.getName();
        }
        return restoredTitle == null ? "" : restoredTitle;
    }

    @Override
    protected FinancialsPeriod createWindowListener() {
        return new PortfolioWindowListener(this);
    }

    /**
     * The content the window was restored with, as paired by the restore manager; a window opened
     * without one gets a default content, kept from then on.
     */
    @Override
    public synchronized AbstractContent getOrMakeContent() {
        if (windowContent == null) {
            Object restored = PortfolioDesktop.getInstance().getRestoreManager().getContent(this);
            windowContent = restored instanceof AbstractContent ? (AbstractContent) restored : new DefaultContent();
        }
        return windowContent;
    }

    /** Shows the analysis component the window was initialized with. */
    @Override
    public void initContent() {
        if (getContent() instanceof JComponent) {
            setMainComponent((JComponent) getContent());
        }
    }
}
