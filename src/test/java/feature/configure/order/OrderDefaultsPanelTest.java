package feature.configure.order;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import jfix.ColumnFilter;
import norrivio.Attributes;

/** The order defaults panel: a loaded template is saved back unchanged and edits are noticed. */
class OrderDefaultsPanelTest {

    private static OrderDefault blank() {
        OrderDefault preset = new OrderDefault(ColumnFilter.STOCK);
        preset.setAttributes(new Attributes());
        return preset;
    }

    private static OrderDefault preset() {
        OrderDefault preset = blank();
        preset.setOutsideRth(true);
        preset.setNoPeg(true);
        preset.visibility().outsideRth().show();
        preset.visibility().peg().show();
        return preset;
    }

    private static OrderDefaultsPanel loaded(OrderDefault preset) throws Exception {
        OrderDefaultsPanel[] panel = new OrderDefaultsPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new OrderDefaultsPanel();
            panel[0].loadOrderDefault(preset, true);
        });
        return panel[0];
    }

    @Test
    void aLoadedTemplateIsSavedBackWithTheSameValues() throws Exception {
        OrderDefaultsPanel panel = loaded(preset());
        assertTrue(panel.getOutsideRthTag().getValue());
        assertFalse(panel.getPegTag().getValue(), "noPeg shows as an unticked peg box");
        OrderDefault saved = blank();
        panel.saveOrderDefault(saved);
        assertTrue(saved.outsideRth());
        assertTrue(saved.noPeg());
        assertFalse(panel.accepts(preset()), "nothing changed since the load");
    }

    @Test
    void tickingThePegBoxClearsNoPegAndCountsAsAChange() throws Exception {
        OrderDefaultsPanel panel = loaded(preset());
        SwingUtilities.invokeAndWait(() -> panel.getPegTag().setValue(true));
        OrderDefault saved = preset();
        panel.saveOrderDefault(saved);
        assertFalse(saved.noPeg());
        assertTrue(panel.accepts(preset()));
    }

    @Test
    void aHiddenRowIsNotComparedButItsLoadedValueIsSaved() throws Exception {
        OrderDefault hidden = preset();
        hidden.visibility().outsideRth().hide();
        OrderDefaultsPanel panel = loaded(hidden);
        assertFalse(panel.getOutsideRthTag().isVisible());
        OrderDefault other = preset();
        other.setOutsideRth(false);
        assertFalse(panel.accepts(other), "only shown rows count");
        OrderDefault saved = blank();
        panel.saveOrderDefault(saved);
        assertTrue(saved.outsideRth());
    }
}
