package trader.order.entry.scale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jclient.Contract2;

/** The leg sizes of a scaled combo: written back as the legs' ratios, and checked to stay in proportion. */
class ScaleLegsTest {

    private static ComboDefinition combo() {
        ComboDefinition definition = new ComboDefinition();
        definition.addLeg(1, new Contract2(6101, "SLGA", null, "SMART", "USD"));
        definition.addLeg(2, new Contract2(6102, "SLGB", null, "SMART", "USD"));
        return definition;
    }

    private static void size(ScaleLegs legs, int index, String text) {
        ScaleLeg.editorOf(ScaleLegs.legAtFor(legs, index)).setValueText(text);
    }

    @Test
    void editedSizesBecomeTheRatiosInLegOrder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            ComboDefinition definition = combo();
            ScaleLegs legs = new ScaleLegs(panel, definition, null);
            ScaleLegs.loadValuesFor(legs, definition);
            size(legs, 0, "3");
            size(legs, 1, "7");
            ScaleLegs.pushSizesFor(legs, definition);
            assertEquals(3, definition.leg(0).getRatio());
            assertEquals(7, definition.leg(1).getRatio());
        });
    }

    @Test
    void sizesMustBeOneMultipleOfTheRatios() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ScalePanel panel = new ScalePanel();
            ComboDefinition definition = combo();
            ScaleLegs legs = new ScaleLegs(panel, definition, null);
            ScaleLegs.loadValuesFor(legs, definition);
            assertTrue(ScaleLegs.isConsistentFor(legs), "the loaded ratios are in proportion");
            size(legs, 0, "3");
            size(legs, 1, "6");
            assertTrue(ScaleLegs.isConsistentFor(legs));
            size(legs, 1, "4");
            assertFalse(ScaleLegs.isConsistentFor(legs), "3x against 2x");
            size(legs, 1, "5");
            assertFalse(ScaleLegs.isConsistentFor(legs), "no whole multiple of the ratio");
            size(legs, 1, "");
            assertFalse(ScaleLegs.isConsistentFor(legs), "a leg without size is not valid");
        });
    }
}
