/*
 * Opens a ButtonGroupConfigPanel for a freshly made group on the event dispatch thread, finds the
 * cell size editor inside its component tree, edits it and saves the page with applySettings. Each
 * page is refreshed before it is read or saved, and destroyed afterwards. Checked exceptions
 * thrown inside the Swing task are reported with fail.
 */
package feature.buttons.configure;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.buttons.ButtonConstants;
import feature.buttons.ButtonGroupSettings;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.MainWindow;
import pelbetec.HotkeyAction;
import trader.configuration.data.button.ConfigurableButtonForGridLayout;

/** The settings page of a button group: it shows the stored cell size and saves the edited one, keeping the placeholders that hold a cell. */
class ButtonGroupConfigPanelTest {

    /**
     * A depth-first search of the page's components for the first CellSlotPanel. It returns null
     * when none is nested anywhere below root.
     */
    private static CellSlotPanel cells(Container root) {
        for (Component child : root.getComponents()) {
            if (child instanceof CellSlotPanel) {
                return (CellSlotPanel) child;
            }
            // Every container is searched in turn, so the panel is found however deeply the layout
            // nests it.
            if (child instanceof Container) {
                CellSlotPanel found = cells((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void savingThePageStoresTheEditedCellSizeAndKeepsPlacedPlaceholders() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (ClientContext.getInstance().getMainFrame() == null) {
                new MainWindow(ClientContext.getInstance(), "main"); // the frame's button set seeds new groups
            }
            ButtonGroupSettings group = ButtonGroupSettings.createDefault();
            group.setName("Orders");
            // The stored cell size is 80 by 30, which the page is expected to show after
            // refreshing.
            group.setCellWidth(80);
            group.setCellHeight(30);
            // Two placeholders are added: one placed at row 0, column 1, and one left without a
            // cell.
            ConfigurableButtonForGridLayout placed = new ConfigurableButtonForGridLayout(ButtonConstants.PLACEHOLDER);
            placed.setRow(0);
            placed.setColumn(1);
            ConfigurableButtonForGridLayout loose = new ConfigurableButtonForGridLayout(ButtonConstants.PLACEHOLDER);
            group.getButtonsMgr().getButtons().add(placed);
            group.getButtonsMgr().getButtons().add(loose);

            ButtonGroupConfigPanel page = new ButtonGroupConfigPanel(group);
            try {
                // The cell values are read only after this refresh has loaded the group into the
                // page.
                page.refreshContents();
                CellSlotPanel cells = cells(page);
                assertNotNull(cells);
                assertEquals(80, CellSlotPanel.getCellWidth(cells));
                assertEquals(30, CellSlotPanel.getCellHeight(cells));

                // Edits go through the panel's static setters, as a user's edits would, before the
                // page is saved.
                CellSlotPanel.setCellWidth(cells, 120);
                CellSlotPanel.setCellHeight(cells, 2); // below the smallest cell
                // Writes the page back into the group, including its list of buttons.
                page.applySettings(false);
                assertEquals(120, group.getCellWidth());
                // The height of 2 is stored as 10, the floor for a cell height.
                assertEquals(10, group.getCellHeight());
                // a placeholder keeps its place only when it holds a cell
                assertEquals(List.of(placed), new ArrayList<>(group.getButtonsMgr().getButtons()));
            } catch (Exception e) {
                // Reports checked exceptions from the page as test failures instead of letting
                // them escape the Swing task.
                fail(e);
            } finally {
                // The page is destroyed whatever the checks end in.
                page.destroy();
            }
        });
    }

    @Test
    void savingThePageKeepsAnEnabledButtonThatHasNoCell() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (ClientContext.getInstance().getMainFrame() == null) {
                new MainWindow(ClientContext.getInstance(), "main");
            }
            ButtonGroupSettings group = ButtonGroupSettings.createDefault();
            group.setName("Orders");
            // An anonymous HotkeyAction gives a real action in the FINANCIAL_DATA mode, with no
            // row or column set.
            ConfigurableButtonForGridLayout button = new ConfigurableButtonForGridLayout(
                    new HotkeyAction("TestBuy", ApplicationMode.FINANCIAL_DATA) {});
            // The default buttons are cleared so that this button is the only one in the group.
            group.getButtonsMgr().getButtons().clear();
            group.getButtonsMgr().getButtons().add(button);

            ButtonGroupConfigPanel page = new ButtonGroupConfigPanel(group);
            try {
                page.refreshContents();
                page.applySettings(false);
                // Unlike a loose placeholder, a real button with no cell survives saving.
                assertEquals(List.of(button), new ArrayList<>(group.getButtonsMgr().getButtons()));
            } catch (Exception e) {
                fail(e);
            } finally {
                page.destroy();
            }
        });
    }
}
