package veldaren.wintab.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Refreshing a grid builds the cells still shown as placeholders and opens every cell. */
class GridRefreshTaskTest {

    @Test
    void placeholdersAreReplacedByTheirComponentsAndCellsOpened() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GridCellPanelTest.Window window = new GridCellPanelTest.Window();
            GridPanel grid = new GridPanel(window, 1, 2);
            JLabel quotes = new JLabel("quotes");
            GridCellContainer lazy = new GridCellContainer(window, IWintabGridCellConfiguration.EMPTY);
            lazy.setCenterComponent(new GridCellPlaceholder(() -> quotes));
            GridCellContainer built = new GridCellContainer(window, IWintabGridCellConfiguration.EMPTY);
            JLabel news = new JLabel("news");
            built.setCenterComponent(news);
            JLabel plain = new JLabel("plain");
            grid.addCell(() -> lazy, null);
            grid.addCell(() -> built, null);
            grid.addCell(() -> plain, null);
            assertFalse(lazy.isExpanded());

            new GridRefreshTask(grid).run();
            assertSame(quotes, lazy.getCenterComponent());
            assertSame(news, built.getCenterComponent());
            assertTrue(lazy.isExpanded());
            assertTrue(built.isExpanded());
            assertEquals(3, grid.getComponentCount());
            Component[] shown = grid.getComponents();
            assertSame(plain, shown[2]);
        });
    }
}
