/*
 * Builds the click trader colours panel on the Swing event thread from the shared configuration
 * singleton, edits three of its swatch rows and checks that the column colours change only when
 * apply is called. The configuration is one process-wide instance, so the original colour of every
 * column these edits can reach is read first and written back in a finally block, keeping the
 * defaults for later tests even when an assertion fails.
 */
package norveza;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.configure.data_holders.layout.ColorSwatchPanel;

/** The click trader's default colours panel: rows start from the columns' colours and apply writes the edits back. */
class ClickTraderColorsPanelTest {

    @Test
    void editedColoursReachTheColumnsOnlyOnApplyAndPriceColoursReachBothPriceColumns() throws Exception {
        // Read outside the event thread. The right price ask colour is saved as well, because the
        // single ask row writes both price columns.
        ClickTraderConfig.Columns cols = ClickTraderConfig.getInstance().getColumns();
        Color rightBg = cols.getRightSize().getBackground();
        Color askBg = cols.getLeftPrice().getAskBackground();
        Color rightAskBg = cols.getRightPrice().getAskBackground();
        Color plFg = cols.getPl().getForeground();
        try {
            SwingUtilities.invokeAndWait(() -> {
                ClickTraderColorsPanel panel = new ClickTraderColorsPanel(ClickTraderConfig.getInstance());
                Container rows = (Container) panel.getComponent(0);
                assertEquals(9, rows.getComponentCount());
                // rows: right size, left size, price, ask, bid, last, high, low, P&L
                ColorSwatchPanel rightSize = (ColorSwatchPanel) rows.getComponent(0);
                ColorSwatchPanel ask = (ColorSwatchPanel) rows.getComponent(3);
                ColorSwatchPanel pl = (ColorSwatchPanel) rows.getComponent(8);
                assertEquals(rightBg, rightSize.getBackgroundColor());
                assertEquals(askBg, ask.getBackgroundColor());

                rightSize.setBackgroundColor(Color.MAGENTA);
                ask.setBackgroundColor(Color.ORANGE);
                pl.setForegroundColor(Color.CYAN);
                // Editing a swatch alone leaves the column colour as it was until apply runs.
                assertEquals(rightBg, cols.getRightSize().getBackground());

                panel.apply();
                assertEquals(Color.MAGENTA, cols.getRightSize().getBackground());
                // The right size row must not spill into the left size column.
                assertNotEquals(Color.MAGENTA, cols.getLeftSize().getBackground());
                assertEquals(Color.ORANGE, cols.getLeftPrice().getAskBackground());
                assertEquals(Color.ORANGE, cols.getRightPrice().getAskBackground());
                assertEquals(Color.CYAN, cols.getPl().getForeground());
            });
        } finally {
            cols.getRightSize().setBackground(rightBg);
            cols.getLeftPrice().setAskBackground(askBg);
            cols.getRightPrice().setAskBackground(rightAskBg);
            cols.getPl().setForeground(plFg);
        }
    }
}
