/*
 * Checks the header found inside a base quote tile. While the tile shows no contract, the header
 * has no instrument state and a blank age. Once the contract has a quote, it follows the
 * contract's state and shows the formatted age. It also takes the tile's width but keeps its own
 * height. All checks run on the event dispatch thread.
 */
package feature.quotedetails.graphical.ui.tile;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.TopView;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;
import trader.quotedetails.AgeHeaderPanel;

/** The quote tile's order entry header tells how old the tile's quote is and spans the tile's width. */
class TileContainerViewTest {

    /**
     * Depth-first search for the first TileContainerView in c or its descendants; returns null
     * when none is found.
     */
    private static TileContainerView headerOf(Component c) {
        if (c instanceof TileContainerView) return (TileContainerView) c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                TileContainerView found = headerOf(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A quote tile showing the given contract, as its details window would hand it. */
    private static BaseQuoteTile tile(Contract2[] shown) {
        // The contract is read through the array on each call, so a test can change what the tile
        // shows after the tile is built.
        return new BaseQuoteTile(null) {
            @Override public Contract2 getContract() { return shown[0]; }
        };
    }

    @Test
    void theHeaderShowsTheAgeOfTheTilesQuoteOnceThereIsOne() throws Exception {
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        Contract2[] shown = {null};
        SwingUtilities.invokeAndWait(() -> {
            BaseQuoteTile tile = tile(shown); // the header reads the age while it is built
            TileContainerView header = headerOf(tile);
            assertNotNull(header);
            assertNull(header.getInstrumentState(), "no contract, no quote");
            header.refreshAge();
            String before = header.getLabel().getText();
            // Either null or blank text passes, since only the absence of an age is checked.
            assertTrue(before == null || before.isBlank(), before);

            shown[0] = ibm;
            // The update gives the contract a state whose timestamp the header formats.
            ibm.getMarketData().update(TopView.REGULAR, TickSnapshot.NONE.withLast(140.5, 100));
            assertSame(ibm.getState(), header.getInstrumentState());
            header.refreshAge();
            // The expected text comes from the same formatter and timestamp, so the check does not
            // depend on the current time.
            assertEquals(AgeHeaderPanel.formatAge(ibm.getState().getTimestamp()), header.getLabel().getText());
        });
    }

    @Test
    void theHeaderIsAsWideAsItsTile() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BaseQuoteTile tile = tile(new Contract2[1]);
            TileContainerView header = headerOf(tile);
            // The tile's preferred size is set after the header is built, and the header reads it
            // when asked for its own size.
            tile.setPreferredSize(new Dimension(300, 200));
            Dimension size = header.getPreferredSize();
            assertEquals(300, size.width);
            assertTrue(size.height < 200, "its own height, not the tile's");
        });
    }
}
