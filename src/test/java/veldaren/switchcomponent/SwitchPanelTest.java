/*
 * Changes the items of a SwitchModel after the panel has been built, then checks each button's
 * index and label. Traced: adding STK and FUT, then inserting OPT at 1, gives STK, OPT, FUT.
 * Removing index 0 leaves OPT and FUT, re-indexed as 0 and 1. All of this runs on the event
 * thread, and the labels are collected into a list that is read afterwards.
 */
package veldaren.switchcomponent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontType;

/** The buttons of a switch bar follow the items of its model. */
class SwitchPanelTest {

    @Test
    void buttonsKeepTheModelOrderWhenItemsAreInsertedAndRemoved() throws Exception {
        List<String> labels = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            SwitchModel model = new SwitchModel();
            SwitchPanel panel = new SwitchPanel(model, new PromoAction(FontType.MOSAIC_SCANNER), false);
            model.addItem(new SwitchItem("STK", "Stocks"));
            model.addItem(new SwitchItem("FUT", "Futures"));
            model.insertItem(1, new SwitchItem("OPT", "Options"));
            model.removeItem(0);
            for (SwitchButton button : panel.getButtons()) {
                labels.add(button.getIndex() + ":" + button.getItem().getLabel());
            }
        });
        assertEquals(List.of("0:OPT", "1:FUT"), labels);
    }
}
