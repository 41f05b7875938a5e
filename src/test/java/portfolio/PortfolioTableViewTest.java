package portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.BlotterComponent;

/** The classic portfolio page: the main panel it makes, the partition table it highlights and what it reports. */
class PortfolioTableViewTest {

    private final PortfolioContainer window = new PortfolioContainer();
    private final PortfolioMainPanelTest.Page page = new PortfolioMainPanelTest.Page();
    private PortfolioTableView view;

    private void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (view == null) {
                window.addRow(page);
                view = new PortfolioTableView(window, page.getTable(), null);
            }
            r.run();
        });
    }

    @AfterEach
    void dispose() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (view.getPanel() != null)
                view.getPanel().dispose();
        });
    }

    @Test
    void thePageMakesOneMainPanelForItsPortfolioBlotter() throws Exception {
        onEdt(() -> {
            assertFalse(view.isOrdersAvailable()); // no panel yet
            PortfolioMainPanel panel = view.getPortfolioPanel();
            assertSame(panel, view.getPortfolioPanel());
            assertSame(panel, page.getMainPanel());
            assertSame(page, view.getActiveComponent());
            assertTrue(view.isOrdersAvailable());
            page.setOrderDetailsHidden(true);
            assertFalse(view.isOrdersAvailable());
        });
    }

    @Test
    void highlightingThePageTintsItsPartitionTableWhenThereIsOne() throws Exception {
        onEdt(() -> {
            view.setHighlight(true); // no partition table: nothing to tint
            BlotterComponent partitions = new BlotterComponent("Partitions");
            window.setPartitionTable(partitions);
            Color normal = partitions.getTable().getBackground();
            view.setHighlight(true);
            assertNotEquals(normal, partitions.getTable().getBackground());
            view.setHighlight(false);
            assertEquals(normal, partitions.getTable().getBackground());
        });
    }

    @Test
    void extendedDataFollowsThePortfolioWindow() throws Exception {
        onEdt(() -> {
            assertTrue(view.hasExtendedData());
            window.setExtended(false);
            assertFalse(view.hasExtendedData());
        });
    }
}
