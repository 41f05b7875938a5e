package jclient.popup;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import belvalio.DisplaySettings;
import jclient.ClientContext;
import jcolumn.GlobalModeColumn;
import trader.common.tag.Tag;

/** A column kind item of a column's menu: picking it switches the session's paired columns to its kind, reversed or normal. */
class ColumnKindMenuItemTest {

    @Test
    void pickingAnItemSetsTheReversedDisplayToItsKind() {
        ClientContext.install(new ClientContext(null));
        try {
            DisplaySettings display = ClientContext.getInstance().getSettings().getDisplaySettings();
            ColumnKindMenuItem reversed = new ColumnKindMenuItem(true, new Tag("Reversed"), GlobalModeColumn.class);
            reversed.doClick();
            assertTrue(display.isReversed());
            reversed.doClick();
            assertTrue(display.isReversed(), "picking the current kind again keeps it");
            new ColumnKindMenuItem(false, new Tag("Normal"), GlobalModeColumn.class).doClick();
            assertFalse(display.isReversed());
        } finally {
            ClientContext.install(null);
        }
    }
}
