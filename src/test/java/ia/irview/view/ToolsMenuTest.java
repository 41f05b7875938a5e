/*
 * Checks the two check-box items of the forward rate chart's popup menu, found by their localized
 * text. Clicking the show-table item flips the hidden flag in the ContentInterestRateView passed
 * in. It also removes the pane that holds the table from the view, or adds it back. Clicking the
 * data-on-axis item flips that flag in the content. Each item starts selected in line with the
 * content; show-table is selected when the table is not hidden.
 */
package ia.irview.view;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.junit.jupiter.api.Test;

import ia.irview.InterestRateTabContent;
import ia.irview.model.ContentInterestRateView;
import ia.irview.model.InterestRateManager;
import twslaunch.ji18n.Messages;

/** The forward rate chart's right-click menu: shows or hides the data table and the axis values. */
class ToolsMenuTest {

    /**
     * Returns the first JCheckBoxMenuItem whose text equals the message for the key, or null. Only
     * direct children of the menu are searched, not submenus.
     */
    private static JCheckBoxMenuItem item(JPopupMenu menu, String key) {
        for (Component c : menu.getComponents()) {
            if (c instanceof JCheckBoxMenuItem && Messages.get(key).equals(((JCheckBoxMenuItem) c).getText())) {
                return (JCheckBoxMenuItem) c;
            }
        }
        return null;
    }

    @Test
    void showTableItemHidesTheTableAndRecordsItInTheContent() throws Exception {
        ContentInterestRateView content = new ContentInterestRateView();
        SwingUtilities.invokeAndWait(() -> {
            ForwardRateView view = new ForwardRateView(new InterestRateManager(new InterestRateTabContent(content)));
            // Two levels above the table is the pane the view removes and adds back; the same
            // object is checked after each click.
            java.awt.Container tablePane = HeaderTooltipRendererTest.table(view).getParent().getParent();
            ChartPanel chart = find(view);
            JCheckBoxMenuItem showTable = item(chart.getPopupMenu(), "Show_Data_Table");
            assertEquals(!content.isTableHidden(), showTable.isSelected(), "the menu shows 'visible'");
            assertSame(view, tablePane.getParent());
            // doClick(0) fires the action at once without a pressed-state delay, so the listener
            // has run before the next assertion.
            showTable.doClick(0);
            assertTrue(content.isTableHidden());
            assertNull(tablePane.getParent(), "the table pane left the view");
            showTable.doClick(0);
            assertFalse(content.isTableHidden());
            assertSame(view, tablePane.getParent());
        });
    }

    @Test
    void dataOnAxisItemWritesTheContent() throws Exception {
        ContentInterestRateView content = new ContentInterestRateView();
        SwingUtilities.invokeAndWait(() -> {
            ForwardRateView view = new ForwardRateView(new InterestRateManager(new InterestRateTabContent(content)));
            JCheckBoxMenuItem onAxis = item(find(view).getPopupMenu(), "Data_on_Axis");
            // The flag is read before the click, so the test holds whatever the content's default
            // is.
            boolean before = content.isDataOnAxis();
            assertEquals(before, onAxis.isSelected());
            onAxis.doClick(0);
            assertEquals(!before, content.isDataOnAxis());
        });
    }

    /**
     * Depth-first search for the first ChartPanel under a container, or null when none is found;
     * ZoomableChartPanelTest reuses it.
     */
    static ChartPanel find(java.awt.Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof ChartPanel) {
                return (ChartPanel) child;
            }
            if (child instanceof java.awt.Container) {
                ChartPanel found = find((java.awt.Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
