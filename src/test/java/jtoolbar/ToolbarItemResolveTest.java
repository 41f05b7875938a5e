/*
 * Checks two things about ToolbarItem. First, readResolve swaps a read-back item for one of
 * JtsToolbar's static items: it matches by text key first, then by icon filename, and otherwise
 * returns a separator, while a separator resolves to itself. Second, an item's menu component
 * reports a click to the statically registered page listeners, and it is disabled when the item
 * has no page. The second test removes its listener in a finally block so that later tests do not
 * see it.
 */
package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

/** Saved toolbar items resolving to the toolbar's static items, and an item's menu entry opening its page. */
class ToolbarItemResolveTest {

    @Test
    void aSavedItemResolvesByTextKeyThenByFilenameElseToASeparator() {
        // The key matches the mosaic item while the filename matches nothing, so the key alone
        // decides.
        ToolbarItem byKey = new ToolbarItem("toolbar.mosaic", "t", null, "elsewhere.gif", null, null);
        assertSame(JtsToolbar.MOSAIC_ITEM, byKey.readResolve());

        // The key is unknown, so the lookup falls through to the filename, which matches the live
        // TV item.
        ToolbarItem byFile = new ToolbarItem("no.such.key", "t", null, "livetv.gif", null, null);
        assertSame(JtsToolbar.LIVE_TV_ITEM, byFile.readResolve());

        // Neither the key nor the filename matches a static item, so a separator is returned
        // instead.
        Object none = new ToolbarItem("no.such.key", "t", null, "none.gif", null, null).readResolve();
        assertTrue(none instanceof SeparatorItem);
        SeparatorItem sep = SeparatorItem.create();
        assertSame(sep, sep.readResolve());
    }

    @Test
    void theMenuEntryOpensTheItemsPageThroughThePageListeners() {
        List<String> opened = new ArrayList<>();
        ActionListener l = e -> opened.add(e.getActionCommand());
        JtsToolbar.addPageListener(l);
        try {
            ToolbarItem item = JtsToolbar.FEEDBACK_BUTTON;
            JMenuItem entry = (JMenuItem) item.createComponent(null, false);
            assertEquals(item.getTitle(), entry.getText());
            assertTrue(entry.isEnabled());
            // doClick(0) clicks with no press delay and fires the action on this thread, so the
            // list can be checked right after.
            entry.doClick(0);
            assertEquals(1, opened.size());
        } finally {
            JtsToolbar.removePageListener(l);
        }
        // An item built from an arbitrary key has no page, and its menu entry comes out disabled.
        JMenuItem noPage = (JMenuItem) new ToolbarItem("k", "t", null, "k.gif", null, null).createComponent(null, false);
        assertFalse(noPage.isEnabled());
    }
}
