package com.ib.chart.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.ib.chart.ChartHost;
import com.ib.chart.charting.Chart;
import com.ib.chart.gui.ChartPanel2;

import jclient.ClientContext;
import jtoolbar.ToolbarButton;
import trader.action.ActionBase;

/** A chart action group (here the study menu) switching its menu, toolbar button and actions on and off together. */
class ChartActionGroupTest {

    private final ClientContext session = new ClientContext(null);
    private final ChartPanel2 panel = new ChartPanel2(null);
    private final ChartHost window = new ChartHost() {
        public ChartPanel2 getCurrentPanel() { return panel; }
        public Chart chartMgr() { return null; }
        public void onInjectIndicator(String indicator) { }
        public javax.swing.JFrame getFrame() { return null; }
    };
    { ClientContext.install(session); }

    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void disablingTheGroupDisablesItsMenuButtonAndActions() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StudyMenuGroup group = new StudyMenuGroup(window);
            JMenu menu = (JMenu) group.createComponent();
            ToolbarButton button = group.createButton();
            group.setEnabled(false);
            assertFalse(group.isGroupEnabled());
            assertFalse(menu.isEnabled());
            assertFalse(button.isEnabled());
            assertTrue(group.getItems().stream().noneMatch(ActionBase::isEnabled));
            group.setEnabled(true);
            assertTrue(menu.isEnabled() && button.isEnabled());
            assertTrue(group.getItems().stream().allMatch(ActionBase::isEnabled));
        });
    }

    @Test
    void aDestroyedGroupNoLongerReachesItsOldComponents() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            StudyMenuGroup group = new StudyMenuGroup(window);
            JMenu menu = (JMenu) group.createComponent();
            ToolbarButton button = group.createButton();
            int items = group.getItems().size();
            group.destroyAll();
            assertEquals(0, menu.getItemCount(), "the menu lets go of its entries");
            group.setEnabled(false);
            assertTrue(menu.isEnabled() && button.isEnabled());
            assertEquals(items, group.getItems().size(), "the actions themselves stay");
            group.selectIndex(-1);
            group.selectIndex(items);
        });
    }
}
