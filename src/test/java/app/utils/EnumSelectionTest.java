package app.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.util.EnumSet;

import org.junit.jupiter.api.Test;

import ia.altatec.AltaTecContent;
import ia.altatec.VolPriceChoice;
import ia.altatec.VolPriceChoiceSelection;

/** The option chart settings keep the volatility price choices the user ticked. */
class EnumSelectionTest {

    @Test
    void newSettingsSelectModelAndKeepTheUsersChoicesOnLaterDefaults() {
        AltaTecContent content = new AltaTecContent();
        // The defaults of new content select MODEL.
        content.setDefaults();
        assertEquals(EnumSet.of(VolPriceChoice.MODEL), content.getVolTypes().getSelected());

        assertTrue(content.getVolTypes().setSelected(EnumSet.of(VolPriceChoice.MID, VolPriceChoice.CLOSE)));
        // A later setDefaults keeps the user's choice instead of going back to MODEL.
        content.setDefaults();
        assertEquals(EnumSet.of(VolPriceChoice.MID, VolPriceChoice.CLOSE), content.getVolTypes().selected());
    }

    @Test
    void setSelectedReportsChangesAndCopiesCompareBySelection() {
        VolPriceChoiceSelection sel = new VolPriceChoiceSelection();
        sel.setDefaults();
        // A bare selection's defaults select nothing, unlike the content's MODEL.
        assertTrue(sel.getSelected().isEmpty());
        // A null selection reports no change.
        assertFalse(sel.setSelected(null));
        assertFalse(sel.setSelected(EnumSet.noneOf(VolPriceChoice.class))); // same as now
        assertTrue(sel.setSelected(EnumSet.of(VolPriceChoice.BID_ASK)));
        assertFalse(sel.setSelected(EnumSet.of(VolPriceChoice.BID_ASK)));
        assertTrue(sel.contains(VolPriceChoice.BID_ASK));

        VolPriceChoiceSelection copy = new VolPriceChoiceSelection();
        copy.setDefaults();
        // Before the copy, the BID_ASK selection and the empty one are unequal.
        assertNotEquals(sel, copy);
        assertTrue(copy.copyFrom(sel));
        assertFalse(copy.copyFrom(sel));
        // Copying from null reports no change.
        assertFalse(copy.copyFrom(null));
        assertEquals(sel, copy);
        // hashCode agrees with equals on equal selections.
        assertEquals(sel.hashCode(), copy.hashCode());
        // the copy keeps its own list: changing the source later leaves it alone
        sel.setSelected(EnumSet.of(VolPriceChoice.MODEL));
        assertEquals(EnumSet.of(VolPriceChoice.BID_ASK), copy.getSelected());
    }
}
