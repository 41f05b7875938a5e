/*
 * Checks that a time tile given tile data for an option shows a label with an icon, whose text
 * equals the tile's time text. It also checks that reset removes that label. The label is found by
 * searching the tile's components.
 */
package feature.quotedetails.graphical.ui.tile;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.HashMap;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.quotedetails.model.EcsTileData;
import feature.quotedetails.model.QuoteDetailsTileType;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The time tile's time row shows the status icon with the time of the last data for an option. */
class TimeTileStatusRowTest {

    /**
     * Depth-first search for the first label that has an icon; null means no status icon is shown.
     */
    private static JLabel iconLabel(Component c) {
        if (c instanceof JLabel && ((JLabel) c).getIcon() != null) return (JLabel) c;
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                JLabel found = iconLabel(child);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void anOptionsDataShowsTheStatusIconWithTheTime() throws Exception {
        Contract2 option = new Contract2(9001, "IBM", ColumnFilter.OPT, "CBOE", "USD");
        option.setUnderlying(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        EcsTileData data = new EcsTileData(QuoteDetailsTileType.QUOTE, false, false, false, false);
        // An empty field map for the option is enough for the tile to show its time row.
        data.getEcsMap().put(option, new HashMap<>());
        SwingUtilities.invokeAndWait(() -> {
            TimeTile tile = new TimeTile(null); // as the graphical quote details panel adds it
            tile.updateFromModel(data);
            JLabel row = iconLabel(tile);
            assertNotNull(row, "status icon shown");
            assertFalse(tile.getTimeText().isEmpty());
            // The row's text must match the tile's time text, which was just checked to be
            // non-empty.
            assertEquals(tile.getTimeText(), row.getText());
            tile.reset();
            assertNull(iconLabel(tile), "cleared without data");
        });
    }
}
