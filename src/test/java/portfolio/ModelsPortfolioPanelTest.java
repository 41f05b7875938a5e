/*
 * Runs investment operations on a portfolio page built on the EDT and checks which
 * ReallocationController each panel holds, read through PortfolioGroupPanel.getReallocatorOf. Page
 * stubs out the blotter: it has no panel factory, loads no positions and accepts every section.
 */
package portfolio;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import portfolio.PortfolioPageModelsSupport.InvestmentType;

/** A models page runs one reallocation at a time: a reallocate operation starts it, a repeat restarts it fresh, other operations leave the page investing. */
class ModelsPortfolioPanelTest {

    /** The portfolio blotter of the page. */
    static final class Page extends PortfolioContext2 {
        Page() {
            super("Portfolio");
        }

        @Override
        public TransparentPanelFactory getPanelFactory() {
            return null;
        }

        @Override
        protected void loadPositions(RefreshMode mode, boolean refreshRequested) {
        }

        @Override
        protected boolean acceptsSection(PortfolioSection section) {
            return true;
        }
    }

    @Test
    void aReallocateOperationRunsOneFreshReallocationOnItsPage() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Page page = new Page();
            InvestmentOperations operations = page.getInvestmentOperations();
            // The first Reallocate gives the reallocation panel a running
            // ModelReallocationController.
            operations.execute(InvestmentType.Reallocate);
            ModelsPortfolioPanel panel = page.getReallocationPanel();
            ReallocationController first = PortfolioGroupPanel.getReallocatorOf(panel);
            assertTrue(first instanceof ModelReallocationController);
            assertTrue(first.isRunning());

            // A second Reallocate replaces the controller: the old one stops and a new one runs.
            operations.execute(InvestmentType.Reallocate);
            ReallocationController second = PortfolioGroupPanel.getReallocatorOf(panel);
            assertNotSame(first, second, "a repeat starts a fresh reallocation");
            assertFalse(first.isRunning());
            assertTrue(second.isRunning());

            // INVEST leaves the investment panel with no reallocator and the reallocation
            // controller still running; destroying the reallocation panel stops that controller
            // and clears the panel's reallocator.
            operations.execute(InvestmentType.INVEST);
            assertNull(PortfolioGroupPanel.getReallocatorOf(page.getInvestmentPanel()));
            assertTrue(second.isRunning(), "investing leaves the reallocation page alone");
            panel.destroy();
            assertFalse(second.isRunning());
            assertNull(PortfolioGroupPanel.getReallocatorOf(panel));
        });
    }
}
