/*
 * Checks which column layout a model allocation page takes for its investment type. markLayouts
 * gives each LayoutRegistry kind's layout its own row height, so a page's row height shows which
 * layout it took. restore puts back the heights read when the test instance was made, because
 * these layouts outlive the test. Pages are created on the EDT by AccountModelsPage.createPageFor,
 * from an IdGenerator set to the investment type.
 */
package portfolio;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jcolumn.Layout;
import portfolio.PortfolioPageModelsSupport.InvestmentType;

/** The model allocation page: it shows the column layout of its investment type, and layouts reach it as not customized. */
class InvestmentPortfolioPanelTest {

    private static final LayoutRegistry[] KINDS = { LayoutRegistry.MULTI, LayoutRegistry.DIVEST, LayoutRegistry.REBALANCE };
    /**
     * Read when the test instance is created, before markLayouts changes them.
     */
    private final int[] heights = { KINDS[0].getLayout().getRowHeight(), KINDS[1].getLayout().getRowHeight(), KINDS[2].getLayout().getRowHeight() };

    @AfterEach
    void restore() {
        for (int i = 0; i < KINDS.length; i++) {
            KINDS[i].getLayout().setRowHeight(heights[i]);
        }
    }

    /** Each kind's layout told apart by its row height. */
    private static void markLayouts() {
        // Distinct heights identify the layouts: 23 is multi, 31 is divest and 27 is rebalance.
        LayoutRegistry.MULTI.getLayout().setRowHeight(23);
        LayoutRegistry.DIVEST.getLayout().setRowHeight(31);
        LayoutRegistry.REBALANCE.getLayout().setRowHeight(27);
    }

    private static InvestmentPortfolioPanel pageFor(InvestmentType type) throws Exception {
        IdGenerator investment = new IdGenerator(null);
        investment.setInvestment(type, "Basket", true);
        InvestmentPortfolioPanel[] page = new InvestmentPortfolioPanel[1];
        // A one-element array carries the page out of the EDT lambda, which cannot assign a local
        // variable.
        SwingUtilities.invokeAndWait(() -> page[0] = AccountModelsPage.createPageFor(investment));
        return page[0];
    }

    @Test
    void theAllocationPageShowsTheLayoutOfItsInvestmentType() throws Exception {
        markLayouts();
        InvestmentPortfolioPanel page = pageFor(InvestmentType.Liquidate);
        // Liquidate takes the divest layout (31), and that page hides its summary row.
        assertEquals(31, page.getLayout().getRowHeight(), "liquidating shows the divest layout");
        assertFalse(page.isSummaryRowVisible());

        SwingUtilities.invokeAndWait(() -> page.setInvestmentType(InvestmentType.Reallocate));
        assertEquals(27, page.getLayout().getRowHeight(), "a switch takes the new type's layout");

        // A later multi-invest page still reads 23, and so does the registry's multi layout, so
        // the earlier switch left that layout unchanged.
        assertEquals(23, pageFor(InvestmentType.MultiInvest).getLayout().getRowHeight(),
                "a later multi-account page still gets its own layout");
        assertEquals(23, LayoutRegistry.MULTI.getLayout().getRowHeight());
    }

    @Test
    void aTypeWithoutLayoutKeepsTheCurrentOneAndChangedLayoutsArriveNotCustomized() throws Exception {
        markLayouts();
        InvestmentPortfolioPanel page = pageFor(InvestmentType.DIVEST);
        // A null type leaves the page on the divest layout, still at 31.
        SwingUtilities.invokeAndWait(() -> page.setInvestmentType(null));
        assertEquals(31, page.getLayout().getRowHeight());

        Layout edited = new Layout("edited");
        edited.setCustomized(true);
        // onLayoutChanged clears the customized flag of the layout it receives.
        SwingUtilities.invokeAndWait(() -> page.onLayoutChanged(edited));
        assertFalse(edited.isCustomized());
    }
}
