package trader.order.pcttoggle;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontType;

/** The order size toggle's tip area: a hidden tip takes no room, and a shown tip is sized to the tip now in it. */
class CollapsibleSizePanelTest {

    @Test
    void aHiddenTipTakesNoRoomAndAShownTipFitsItsNewText() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            CollapsibleSizePanel panel = new CollapsibleSizePanel(FontType.GLOBAL);
            JLabel shortTip = new JLabel("Cash");
            panel.add(shortTip);
            panel.setVisible(true);
            Dimension shown = panel.getPreferredSize();
            assertTrue(shown.width >= shortTip.getPreferredSize().width && shown.height > 0, "sized to its tip: " + shown);
            assertEquals(shown, panel.getMaximumSize());

            panel.setVisible(false);
            Dimension none = new Dimension(0, 0);
            assertEquals(none, panel.getPreferredSize());
            assertEquals(none, panel.getMaximumSize());
            assertEquals(none, panel.getSize());

            // the popup swaps the tip while hidden and shows the area again
            panel.removeAll();
            JLabel longTip = new JLabel("Enter the order size as a cash amount instead of shares");
            panel.add(longTip);
            panel.setVisible(true);
            Dimension again = panel.getPreferredSize();
            assertTrue(again.width >= longTip.getPreferredSize().width && again.width > shown.width,
                    "the size is worked out again, not the 0x0 of the hidden area: " + again);
            assertEquals(again, panel.getSize());
        });
    }
}
