package jclient.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jcolumn.Column;
import jhelp.HelpSystem;

/** "Show help" on a column's popup opens the help file of that column in the help window. */
class ShowHelpMenuItemTest {

    private static String clickFor(String columnName) throws Exception {
        ShowHelpMenuItem item = new ShowHelpMenuItem();
        Column column = new Column(1, null) {
        };
        column.setDisplayName(columnName);
        item.setColumn(column);
        assertTrue(item.isVisible());
        item.doClick();
        SwingUtilities.invokeAndWait(() -> { });
        return HelpSystem.instance().getShownFile();
    }

    @AfterEach
    void closeHelpWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (java.awt.Frame f : java.awt.Frame.getFrames()) {
                f.dispose();
            }
        });
    }

    @Test
    void columnHelpOpensTheFileNamedAfterTheColumn() throws Exception {
        assertEquals("market_value.htm", clickFor("Market Value"));
        // a help key names its file directly
        assertEquals("rss_config.htm", clickFor("RSS_CONFIG_HTM"));
        // a blank name falls back to the start page
        assertEquals(HelpSystem.MAIN_FILE, clickFor(" "));
    }

    @Test
    void withoutAColumnTheItemIsHiddenAndOpensNothing() throws Exception {
        clickFor("Last");
        ShowHelpMenuItem item = new ShowHelpMenuItem();
        item.setColumn(null);

        assertFalse(item.isVisible());
        item.doClick();
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("last.htm", HelpSystem.instance().getShownFile());
    }
}
