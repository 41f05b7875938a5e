package veldaren.switchcomponent;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jutils.ArString;

/** A switch bar: one button per model item, clicks select items, model changes reach the buttons. */
class SwitchPanelTest {

    private static SwitchModel model(String... labels) {
        SwitchModel m = new SwitchModel();
        for (String label : labels) {
            m.addItem(new SwitchItem(label, label + " tip"));
        }
        return m;
    }

    private static SwitchPanel panel(MouseHandler model, boolean lineLayout) throws Exception {
        SwitchPanel[] out = new SwitchPanel[1];
        SwingUtilities.invokeAndWait(() -> out[0] = new SwitchPanel(model, new PromoAction(FontType.MOSAIC_SCANNER), lineLayout));
        return out[0];
    }

    @Test
    void buildsAButtonPerItemAheadOfTheTwoLabels() throws Exception {
        SwitchModel m = model("STK", "OPT", "FUT");
        m.setSelected(1, true);
        SwitchPanel p = panel(m, false);

        assertEquals(3, p.getButtons().size());
        assertEquals(5, p.getComponentCount());
        for (int i = 0; i < 3; i++) {
            SwitchButton b = (SwitchButton) p.getComponent(i);
            assertEquals(m.getItem(i).getKey(), b.getKey());
            assertEquals(i == 1, b.isActive());
        }
        assertNotNull(p.getLeftLabel());

        assertEquals(3, panel(model("A", "B", "C"), true).getComponentCount()); // no labels in the line layout
    }

    @Test
    void aClickSelectsTheItemOfThatButton() throws Exception {
        SwitchModel m = model("STK", "OPT", "FUT");
        SwitchPanel p = panel(m, false);

        SwingUtilities.invokeAndWait(() -> p.getButtons().get(2).doClick(0));
        assertEquals(new ArString("FUT"), m.getSelection());

        SwingUtilities.invokeAndWait(() -> p.getButtons().get(2).doClick(0));
        assertTrue(m.getSelection().isEmpty());
    }

    @Test
    void modelChangesReachTheButtons() throws Exception {
        SwitchModel m = model("STK", "OPT", "FUT");
        SwitchPanel p = panel(m, false);

        m.setSelected(0, true);
        assertTrue(((SwitchButton) p.getComponent(0)).isActive());

        m.setSelection(new ArString("FUT"));
        assertFalse(((SwitchButton) p.getComponent(0)).isActive());
        assertTrue(((SwitchButton) p.getComponent(2)).isActive());

        m.insertItem(1, new SwitchItem("BOND", "b"));
        assertEquals("BOND", ((SwitchButton) p.getComponent(1)).getKey());
        m.removeItem(0);
        assertEquals("BOND", ((SwitchButton) p.getComponent(0)).getKey());
        assertEquals(5, p.getComponentCount());
    }

    @Test
    void onlyTheButtonBeforeTheSelectedIndexPaintsTheBar() throws Exception {
        SwitchPanel p = panel(model("1D", "1W", "1M", "1Y"), true);
        SwitchPanel.setSelectedIndex(p, 2);
        assertTrue(((SwitchButtonUI) p.getButtons().get(1).getUI()).shouldPaintBottomBar());
        assertFalse(((SwitchButtonUI) p.getButtons().get(2).getUI()).shouldPaintBottomBar());
        SwitchPanel.setSelectedIndex(p, 1);
        assertFalse(((SwitchButtonUI) p.getButtons().get(0).getUI()).shouldPaintBottomBar());
    }
}
