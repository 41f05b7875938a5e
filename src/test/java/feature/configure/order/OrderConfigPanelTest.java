package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import norrivio.Attributes;
import trader.common.ValidationException;
import trader.common.tag.TagSelector;
import trader.common.tag.Tags;
import veldaren.BaseComboBox;

/** The order settings panel: times and session flags of a template are shown and saved back. */
class OrderConfigPanelTest {

    private static OrderDefault blank() {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setAttributes(new Attributes());
        return preset;
    }

    private static OrderDefault preset(String start) {
        OrderDefault preset = blank();
        preset.visibility().tif().setVisible(true);
        preset.setTif("DAY");
        preset.setStartTime(start);
        preset.setEndTime("16:00");
        preset.attributes().setOutsideRth(true);
        return preset;
    }

    private static OrderConfigPanel loaded(OrderDefault preset) throws Exception {
        OrderConfigPanel[] panel = new OrderConfigPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new OrderConfigPanel();
            // The order window hands the panel its order-type box and price checks.
            panel[0].setOrderContext(new BaseComboBox());
            panel[0].setStopPriceCheck(new TagSelector(Tags.EXTRA_OPTION, Tags.EXTRA_OPTION_HINT, true));
            panel[0].setLimitCheck(new TagSelector(Tags.EXTRA_OPTION, Tags.EXTRA_OPTION_HINT, true));
            panel[0].setTrailCheck(new TagSelector(Tags.EXTRA_OPTION, Tags.EXTRA_OPTION_HINT, true));
            panel[0].loadOrder(preset);
        });
        return panel[0];
    }

    @Test
    void aLoadedTemplateIsSavedBackAndTheEndTimeIsDroppedOutsideGtd() throws Exception {
        OrderConfigPanel panel = loaded(preset("09:30"));
        OrderDefault saved = blank();
        assertTrue(panel.saveOrder(saved));
        assertEquals("09:30", saved.startTime());
        assertEquals("", saved.endTime(), "a DAY order keeps no end time");
        assertTrue(saved.attributes().outsideRth());
    }

    @Test
    void anUnreadableStartTimeIsRefused() throws Exception {
        OrderConfigPanel panel = loaded(preset("9h30"));
        assertThrows(ValidationException.class, () -> panel.saveOrder(blank()));
    }

    @Test
    void aGtdTemplateKeepsItsEndTime() throws Exception {
        OrderDefault gtd = preset("09:30");
        gtd.setTif("GTD");
        OrderDefault saved = blank();
        loaded(gtd).saveOrder(saved);
        assertEquals("GTD", saved.tif());
        assertEquals("16:00", saved.endTime());
    }

    @Test
    void ignoringTheOpeningAuctionClearsOutsideRegularHours() throws Exception {
        OrderDefault preset = preset("09:30");
        preset.attributes().setIgnoreOpeningAuction(true);
        OrderDefault saved = blank();
        loaded(preset).saveOrder(saved);
        assertTrue(saved.attributes().ignoreOpeningAuction());
        assertFalse(saved.attributes().outsideRth());
    }
}
