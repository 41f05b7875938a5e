/*
 * Checks the portfolio main panel that PortfolioTableView builds around a stub page. The tests
 * cover the selection shared by the positions and orders tables, the selection setting, a
 * partition page request and the edit-targets action. onEdt builds the window, page and panel on
 * its first call and records the config's selection setting. restore writes that setting back and
 * then disposes the panel. Each test body runs on the EDT once these fields are set.
 */
package portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The portfolio page's main panel: its two tables share one selection, it follows the settings, and its model actions. */
class PortfolioMainPanelTest {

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

    /**
     * Null until the first onEdt call builds it; JUnit makes a new test instance for each test, so
     * each test builds its own.
     */
    private PortfolioMainPanel panel;
    private Page page;
    private PortfolioConfig config;
    private boolean selectionBefore;

    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Builds only on first use, so a test that calls onEdt more than once keeps the same
            // panel.
            if (panel == null) {
                PortfolioContainer window = new PortfolioContainer();
                page = new Page();
                window.addRow(page);
                panel = new PortfolioTableView(window, page.getTable(), null).getPortfolioPanel();
                config = PortfolioMainPanel.getConfig(panel);
                // Recorded so that restore can put back whatever a test changes.
                selectionBefore = config.isSelectionEnabled();
            }
            r.run();
        });
    }

    @AfterEach
    void restore() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            config.setSelectionEnabled(selectionBefore);
            panel.dispose();
        });
    }

    @Test
    void selectingInOneTableClearsTheOther() throws Exception {
        onEdt(() -> {
            ListSelectionModel positions = page.getTable().getSelectionModel();
            ListSelectionModel orders = PortfolioMainPanel.getOrdersPanel(panel).getTable().getSelectionModel();

            // Selecting in either table clears the other: positions row 1 empties orders, then
            // orders row 2 empties positions.
            orders.setSelectionInterval(0, 0);
            positions.setSelectionInterval(1, 1);
            assertTrue(orders.isSelectionEmpty());
            assertEquals(1, positions.getMinSelectionIndex());

            orders.setSelectionInterval(2, 2);
            assertTrue(positions.isSelectionEmpty());
            assertEquals(2, orders.getMinSelectionIndex());

            orders.setValueIsAdjusting(true); // a drag in progress leaves the other table alone
            positions.setSelectionInterval(0, 0);
            // Both models are marked adjusting before the orders change, so positions row 0 stays
            // selected when orders row 3 is chosen.
            positions.setValueIsAdjusting(true);
            orders.setSelectionInterval(3, 3);
            assertFalse(positions.isSelectionEmpty());
        });
    }

    @Test
    void theSelectionSettingIsFollowed() throws Exception {
        onEdt(() -> {
            // Toggles true, false, true, so the panel must follow each change and not just the
            // starting value.
            config.setSelectionEnabled(true);
            assertTrue(PortfolioMainPanel.isSelectionEnabled(panel));
            config.setSelectionEnabled(false);
            assertFalse(PortfolioMainPanel.isSelectionEnabled(panel));
            config.setSelectionEnabled(true);
            assertTrue(PortfolioMainPanel.isSelectionEnabled(panel));
        });
    }

    @Test
    void aPartitionPageWithoutItsBlotterShowsAndTakesAnOrdersRequest() throws Exception {
        onEdt(() -> {
            // Shows the partition page grouped by strategy right away, then requests the orders
            // panel; the current page type must not change.
            panel.showPageNow(PortfolioPageType.PartitionGroupedByStrategy);
            panel.setOrdersPanelRequested(true);
            assertEquals(PortfolioPageType.PartitionGroupedByStrategy, panel.getCurrentPageType());
        });
    }

    /**
     * Searches the component tree depth first for the first button whose action is an
     * EditTargetAllocationsAction, and returns null if there is none.
     */
    private static AbstractButton editTargetsButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && ((AbstractButton) child).getAction() instanceof EditTargetAllocationsAction)
                return (AbstractButton) child;
            if (child instanceof Container) {
                AbstractButton found = editTargetsButton((Container) child);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    void editingTargetAllocationsMakesTheInvestmentARebalance() throws Exception {
        onEdt(() -> {
            AbstractButton button = editTargetsButton(panel.createModelSetupPanel());
            assertNotNull(button);
            // Enables the action, then fires it directly with an event whose source is the button;
            // the model investment's type must then be Rebalance.
            button.getAction().setEnabled(true);
            button.getAction().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, "edit"));
            assertEquals(PortfolioPageModelsSupport.InvestmentType.Rebalance, panel.getModelInvestment().getInvestmentType());
        });
    }
}
