package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;

/** The combo routing section of a preset tells whether its shown values differ from the stored ones. */
class ComboRoutingPanelTest {

    @Test
    void aStoredLegOfNoneLoadedAndLeftAloneIsNoChange() {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setAttributes(new norrivio.Attributes());
        preset.getAttributes().setComboRoutingLeg(Integer.MAX_VALUE);
        ComboRoutingPanel panel = new ComboRoutingPanel();
        panel.applyFromOrder(preset);
        assertFalse(panel.accepts(preset));
    }
}
