package trader.common.factory;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;

import pelbetec.selection.SelectionContext;

import trader.common.tag.Tag;

/**
 * Asks the user before a factory replaces what a window already shows: switching to a tab that
 * shows the same kind of page, or reusing a window that is open.
 */
public final class BotAction {
    private static final BotAction INSTANCE = new BotAction();

    private BotAction() {
    }

    public static BotAction getInstance() {
        return INSTANCE;
    }

    /** Asks whether to go to the page the tag names in the component's window. */
    public boolean confirm(Tag tag, Component parent) {
        String text = tag == null ? "" : tag.getText();
        return JOptionPane.showConfirmDialog(parent, text, text, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** Asks whether to go to the page the tag names in the tab of the id, over that tab's window. */
    public boolean isAllowed(Tag tag, String tabId) {
        trader.tab.Tab tab = tabId == null ? null
                : jclient.ClientContext.getInstance().getTabManager().findTab(t -> tabId.equals(t.getTabId()));
        return confirm(tag, tab == null ? null : tab.getWindow());
    }

    /** A hidden window is reused without asking; for a shown one the user confirms. */
    public boolean confirmWindow(Tag tag, Window window, SelectionContext selection) {
        if (window == null || !window.isVisible()) {
            return true;
        }
        return confirm(tag, window);
    }

    /** The slot of the kind for the first of the slots: its window, under the kind; a new slot when none is given. */
    public trader.common.DesktopConfig create(String kind, java.util.List<?> slots) {
        Object first = slots == null || slots.isEmpty() ? null : slots.get(0);
        trader.common.DesktopConfig source = first instanceof trader.common.DesktopConfig ? (trader.common.DesktopConfig) first : null;
        trader.common.DesktopConfig slot = new trader.common.DesktopConfig(source == null ? kind : source.getId(), kind);
        if (source != null) {
            slot.setWindow(source.getWindow());
            slot.setNew(source.isNew());
        } else {
            slot.setNew(true);
        }
        return slot;
    }
}
