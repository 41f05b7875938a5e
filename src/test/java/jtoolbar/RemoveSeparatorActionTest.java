package jtoolbar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import ji18n.Language;

/** The toolbar menu's remove entry: shown for the item under the mouse, it takes that item off the toolbar. */
class RemoveSeparatorActionTest {

    /** A toolbar component standing for one item. */
    private static final class ItemLabel extends JLabel implements ToolbarItemProvider {
        private final ToolbarItem item;
        ItemLabel(ToolbarItem item) { this.item = item; }
        public ToolbarItem getItem() { return item; }
    }

    private static MouseEvent pressOn(java.awt.Component c) {
        return new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, 0, 1, 1, 1, true);
    }

    @Test
    void theEntryRemovesTheItemUnderTheMouseAndTellsTheListeners() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JtsToolbar toolbar = new JtsToolbar("main", false);
            SeparatorItem separator = SeparatorItem.create();
            toolbar.getItems().add(JtsToolbar.PRIMARY_BUTTON);
            toolbar.getItems().add(separator);
            RemoveSeparatorAction entry = new RemoveSeparatorAction(toolbar, null);
            List<BotAction> heard = new ArrayList<>();
            FinancialsPeriod listener = heard::add;
            ToolbarManager.addListener(listener);
            try {
                entry.doClick(0); // nothing resolved yet: only a warning
                assertEquals(2, toolbar.getItems().size());

                entry.refresh(pressOn(new ItemLabel(separator)));
                assertTrue(entry.isVisible());
                assertEquals(Language.getText("Remove_Separator"), entry.getText());
                entry.doClick(0);
                assertEquals(List.of(JtsToolbar.PRIMARY_BUTTON), List.copyOf(toolbar.getItems()));
                assertEquals(1, heard.size());
                assertEquals(toolbar, heard.get(0).getToolbar());

                entry.refresh(pressOn(new JLabel()));
                assertFalse(entry.isVisible(), "hidden over components without an item");
                assertNull(entry.getItem());
            } finally {
                ToolbarManager.removeListener(listener);
            }
        });
    }
}
