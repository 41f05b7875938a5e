package trader.option.combo;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;

/** Resetting the delta and price row clears what the user typed, the net price flag included. */
class DeltaPricePanelResetTest {

    /** A combo panel with only its combo manager, which starts out not editable. */
    private static OptionComboPanel bareOwner() throws Exception {
        Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        OptionComboPanel owner = (OptionComboPanel) ((sun.misc.Unsafe) theUnsafe.get(null)).allocateInstance(OptionComboPanel.class);
        Field manager = OptionComboPanel.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(owner, new ComboContext(new OptionTraderComboLayout()));
        return owner;
    }

    @Test
    void resetClearsBothModifiedFlags() throws Exception {
        DeltaPricePanel panel = new DeltaPricePanel(bareOwner());
        // As typing in the net and stock price fields leaves them.
        panel.netPriceSpinner.setModified(true);
        panel.stockPriceSpinner.setModified(true);

        panel.reset();

        assertFalse(panel.stockPriceSpinner.isModified());
        assertFalse(panel.netPriceSpinner.isModified(), "a typed net price no longer blocks the quoted one");
    }
}
