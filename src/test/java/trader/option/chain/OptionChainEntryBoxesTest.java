package trader.option.chain;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The chain panel's assume-smart and quick entry boxes: checking one clears the other, unchecking leaves the other alone. */
class OptionChainEntryBoxesTest {

    @Test
    void checkingOneEntryBoxClearsTheOther() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            OptionChainPanel panel = new OptionChainPanel("Chain");
            AbstractButton smart = OptionChainPanel.getAssumeSmartBox(panel);
            AbstractButton quick = OptionChainPanel.getQuickEntryBox(panel);
            smart.setSelected(false);
            quick.setSelected(false);

            smart.doClick();
            assertTrue(smart.isSelected());
            quick.doClick();
            assertTrue(quick.isSelected());
            assertFalse(smart.isSelected(), "quick entry clears assume smart");
            smart.doClick();
            assertTrue(smart.isSelected());
            assertFalse(quick.isSelected(), "assume smart clears quick entry");

            quick.setSelected(true);
            smart.doClick();
            assertFalse(smart.isSelected());
            assertTrue(quick.isSelected(), "unchecking leaves the other box");
        });
    }
}
