package feature.performance.portfolio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The portfolio performance hotkey is shown and acts only while its feature switch is on. */
class ShowPortfolioPerformanceActionTest {

    private static final String FEATURE = "portfolioPerformance";

    private final ClientContext session = ClientContext.getInstance();
    private final boolean wasOn = session.getFeatures().isPortfolioPerformanceEnabled();

    @AfterEach
    void restore() {
        session.getFeatures().setEnabled(FEATURE, wasOn);
    }

    @Test
    void theActionIsHiddenWhileTheFeatureIsOff() {
        ShowPortfolioPerformanceAction action = new ShowPortfolioPerformanceAction();
        session.getFeatures().setEnabled(FEATURE, false);
        assertTrue(action.isHidden());
        assertFalse(ShowPortfolioPerformanceAction.isAvailable());
        session.getFeatures().setEnabled(FEATURE, true);
        assertFalse(action.isHidden());
        assertTrue(action.isVisible());
    }

    @Test
    void nothingOpensWhileTheFeatureIsOffOrOutsideADesktopWindow() throws Exception {
        ShowPortfolioPerformanceAction action = new ShowPortfolioPerformanceAction();
        session.getFeatures().setEnabled(FEATURE, false);
        // the switch is checked before the trading tab is touched
        action.perform((jclient.TradingTab) null, new JPanel());
        session.getFeatures().setEnabled(FEATURE, true);
        // a component outside any desktop window has no trading tab to open the page in
        action.execute(session, new JPanel());
    }
}
