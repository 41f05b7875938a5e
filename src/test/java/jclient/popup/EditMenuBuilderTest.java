/*
 * Checks which items EditMenuBuilder adds to a table popup for each Context, comparing item texts
 * with Tags entries. The items helper builds a popup for the given context and adds the builder.
 * It then flattens the components to strings: "-" for separators, the text for buttons, and the
 * class's simple name for anything else. This lets an assertion print the whole section when it
 * fails.
 */
package jclient.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import pelbetec.selection.Context;
import trader.common.tag.Tags;

/** The edit section of a table's popup menu: which items each kind of window offers. */
class EditMenuBuilderTest {

    private static final String HEADER = Tags.EDIT_HEADER.text();
    private static final String INSERT = Tags.INSERT_ROW.text();
    private static final String COPY = Tags.PAGE_COPY.text();
    private static final String PASTE = Tags.PAGE_PASTE.text();

    private static List<String> items(Context context) {
        PortfolioPopupMenu menu = new PortfolioPopupMenu(new JTable(), null, context);
        menu.addBuilder(new EditMenuBuilder(context));
        List<String> names = new ArrayList<>();
        for (Component c : menu.getComponents()) {
            names.add(c instanceof JPopupMenu.Separator ? "-"
                    : c instanceof AbstractButton ? ((AbstractButton) c).getText() : c.getClass().getSimpleName());
        }
        return names;
    }

    @Test
    void editablePageOffersRowEditingCopyPasteAndExport() {
        List<String> items = items(Context.TRADING_PAGE);
        // Only the first eight entries are compared by text; the ninth is checked by count alone.
        // PENDING_PAGE must give exactly the same list as TRADING_PAGE.
        assertEquals(List.of(HEADER, INSERT, Tags.INSERT_BLANK_ROW.text(), Tags.CANCEL.text(), Tags.CLEAR_ROW.text(),
                Tags.CUT.text(), COPY, PASTE), items.subList(0, 8));
        assertEquals(9, items.size(), "the export menu ends the section: " + items);
        assertEquals(items, items(Context.PENDING_PAGE));
    }

    @Test
    void quoteMatrixPastesTickersButInsertsNoHeaderRows() {
        List<String> items = items(Context.QUOTE_MATRIX_PAGE);
        assertFalse(items.contains(INSERT), items.toString());
        // In the quote matrix, paste follows copy directly and a separator follows paste.
        assertEquals(List.of(COPY, PASTE, "-"), items.subList(items.indexOf(COPY), items.indexOf(COPY) + 3));
        assertTrue(items.contains(Tags.CUT.text()));
    }

    @Test
    void windowsOtherThanPagesOnlyCopy() {
        // Blotter and option chain get exactly the header and copy. The hidden page is checked
        // only for having both and lacking paste, so it may hold further items.
        assertEquals(List.of(HEADER, COPY), items(Context.BLOTTER));
        assertEquals(List.of(HEADER, COPY), items(Context.OPTION_CHAIN));
        List<String> hidden = items(Context.HIDDEN_PAGE);
        assertTrue(hidden.containsAll(List.of(HEADER, COPY)) && !hidden.contains(PASTE), "hidden page: " + hidden);
    }
}
