package veldaren.wintab.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.PopupMenuEvent;

import org.junit.jupiter.api.Test;

import belvalio.AbstractContent;
import jclient.ApplicationMode;
import jtoolbar.JtsToolbar;
import jtoolbar.ToolbarItem;
import pelbetec.selection.HotkeySelection;
import trader.common.hotkey.HotkeyHandler2;
import trader.configuration.data.TraderConfig;
import veldaren.wintab.TabletRegistry;
import veldaren.wintab.ToolbarWintabView;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;
import veldaren.wintab.WintabWindow;

/** A grid cell's details header: a label opening a menu of the window's toolbar items while details are allowed. */
class GridCellPanelTest {

    /** A toolbar window publishing its events through its own registry. */
    static class Window implements WintabWindow, ToolbarWintabView, TabletRegistry {
        final List<WintabEventListener> listeners = new ArrayList<>();
        ToolbarItem[] items;
        Window(ToolbarItem... items) { this.items = items; }
        public ToolbarItem[] getToolbarItems() { return items; }
        public void addListener(WintabEventListener l) { listeners.add(l); }
        public void removeListener(WintabEventListener l) { listeners.remove(l); }
        @Override
        public TabletRegistry getEventSource() { return this; }
        public AbstractContent getOrMakeContent() { return null; }
        public TraderConfig getTraderConfig() { return null; }
        public ApplicationMode getApplicationMode() { return ApplicationMode.TRADING; }
        public HotkeySelection getSelectionProvider() { return null; }
        public HotkeyHandler2 getHotkeyHandler() { return null; }
        public TransferHandler getTransferHandler() { return null; }
    }

    static IWintabGridCellConfiguration titled(String text) {
        return new IWintabGridCellConfiguration() {
            public String getTitleKey() { return "Quotes"; }
            public String getKey() { return "quotes"; }
            public String getDescription() { return null; }
            public FixRequestEntry getContent() { return null; }
            public jutils.ArString getStrings() { return null; }
            public veldaren.layout.GridCellConstraints getConstraints() { return veldaren.layout.GridCellConstraints.DEFAULT; }
            public void setConstraints(veldaren.layout.GridCellConstraints c) { }
            public String getTitleText() { return text; }
        };
    }

    @Test
    void theDetailsMenuListsTheWindowsItemsAndFollowsPermissions() throws Exception {
        Window window = new Window(JtsToolbar.FEEDBACK_BUTTON, JtsToolbar.SESSION_BUTTON);
        SwingUtilities.invokeAndWait(() -> {
            GridCellPanel panel = new GridCellPanel(window, titled("Details"));
            JLabel label = GridCellPanel.getLabel(panel);
            assertEquals("Details", label.getText());
            assertTrue(label.isVisible());
            assertEquals(2, GridCellPanel.getPopupMenu(panel).getComponentCount());
            assertEquals(List.of(window.listeners.get(0)), window.listeners);

            // the hover look stays while the menu is open
            MouseEvent enter = new MouseEvent(label, MouseEvent.MOUSE_ENTERED, 0L, 0, 1, 1, 0, false);
            for (java.awt.event.MouseListener l : label.getMouseListeners()) l.mouseEntered(enter);
            assertEquals(Cursor.HAND_CURSOR, label.getCursor().getType());
            GridCellPanel.getPopupMenu(panel).getPopupMenuListeners()[0].popupMenuWillBecomeVisible(new PopupMenuEvent(panel));
            for (java.awt.event.MouseListener l : label.getMouseListeners()) l.mouseExited(enter);
            assertEquals(Cursor.HAND_CURSOR, label.getCursor().getType());
            GridCellPanel.getPopupMenu(panel).getPopupMenuListeners()[0].popupMenuWillBecomeInvisible(new PopupMenuEvent(panel));
            assertEquals(Cursor.DEFAULT_CURSOR, label.getCursor().getType());

            window.items = null;
            window.listeners.get(0).onEvent(new WintabEvent() {
                @Override
                public boolean isPermissionsEvent() { return true; }
            });
            assertFalse(label.isVisible(), "details no longer allowed");

            panel.destroy();
            assertTrue(window.listeners.isEmpty());
        });
    }

    @Test
    void aWindowWithoutToolbarItemsHasNoMenu() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            GridCellPanel panel = new GridCellPanel(new Window((ToolbarItem[]) null), titled("Details"));
            assertFalse(GridCellPanel.getLabel(panel).isVisible());
            assertNull(GridCellPanel.getPopupMenu(panel));
        });
    }
}
