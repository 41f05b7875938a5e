package investment.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;


import trader.common.tag.Tags;

/** The portfolio analysis window's title: portfolio label and window name, marked while a position is edited. */
class PortfolioAnalysisWindowTest {

    private static PortfolioAnalysisWindow window() {
        return new PortfolioAnalysisWindow(null, "PA") {
            @Override protected String getTitleName() { return "Risk"; }
            @Override protected FinancialsPeriod createWindowListener() { return null; }
            @Override public void initContent() { }
            @Override public belvalio.AbstractContent getOrMakeContent() { return null; }
        };
    }

    @Test
    void titleMarksEditedPositionsAndWaitsWhileSuspended() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PortfolioAnalysisWindow w = window();
            String plain = Tags.portfolioTag.getLabel() + ": Risk";
            try {
                w.refreshTitle();
                assertEquals(plain, w.getTitle());
                w.markPositionEdited();
                assertTrue(w.isPortfolioEdited());
                assertEquals(plain + " *", w.getTitle());
                w.clearPositionEdited();
                assertEquals(plain, w.getTitle());

                w.suspendTitleUpdates();
                w.markPositionEdited();
                assertEquals(plain, w.getTitle(), "no title changes while suspended");
                w.resumeTitleUpdates();
                assertEquals(plain + " *", w.getTitle(), "changes made meanwhile show on resume");
                w.closeWindow();
                assertFalse(w.isVisible());
            } finally {
                w.dispose();
            }
        });
    }
}
