package jalrotor.trades;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The day combo's popup takes the combo's popup size and lines its right edge up with the combo's when asked. */
class TradeComboPopupTest {

    @Test
    void thePopupHasTheCombosPopupSizeAndARightAlignedOneEndsAtTheCombosRightEdge() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DaySelectorCombo<PricingLoader> combo = new DaySelectorCombo<>(new DaySelectorComboModel(DaySelectorComboModel.Mode.DEFAULT));
            combo.setSize(100, 20);
            combo.setPopupWidth(260);
            TradeComboPopup<?, ?> popup = combo.getPopup();

            Rectangle right = popup.computePopupBounds(0, 20, 1, 1);
            assertEquals(260, right.width, "the combo's popup width, not the one asked for");
            assertEquals(combo.getPopupHeight(), right.height);
            assertEquals(100 - 260, right.x, "by default the right edges line up");

            combo.setPopupAlignment(SwingConstants.LEFT);
            assertEquals(0, popup.computePopupBounds(0, 20, 1, 1).x);
            combo.setPopupAlignment(SwingConstants.TRAILING);
            assertEquals(0, popup.computePopupBounds(0, 20, 1, 1).x, "only RIGHT aligns to the right");
        });
    }
}
