package investment.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** The portfolio analysis window's tool bar and File and Edit menus. */
class PortfolioMenusTest {

    private int branch;

    @BeforeEach
    void fullMenus() {
        branch = ConfigurationFilter.branchFlag();
        ConfigurationFilter.setBranchFlag(1); // the branch that puts the items into the menus
    }

    @AfterEach
    void restore() {
        ConfigurationFilter.setBranchFlag(branch);
    }

    private static List<String> items(JMenu menu) {
        List<String> out = new ArrayList<>();
        for (Component c : menu.getMenuComponents()) {
            out.add(c instanceof JMenuItem ? ((JMenuItem) c).getText() : "-");
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static PortfolioContext context(List<String> calls) {
        return (PortfolioContext) java.lang.reflect.Proxy.newProxyInstance(PortfolioContext.class.getClassLoader(),
                new Class<?>[] {PortfolioContext.class}, (p, m, a) -> calls.add(m.getName()));
    }

    @Test
    void toolbarOffersClearAddAndSubtract() {
        List<String> labels = new ArrayList<>();
        new PortfolioMenus().createToolbarActions(null).forEach(i -> labels.add(i.getText()));
        assertEquals(List.of(Tags.CLEAR.getText(), Tags.ADD.getText(), Tags.SUBTRACT.getText()), labels);
    }

    @Test
    void fileAndEditMenusHoldTheirCommandsInOrder() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            List<JMenu> menus = ((PortfolioMenuSet) new PortfolioMenus().createMenu(null)).getMenus();
            assertEquals(2, menus.size(), "File, then Edit");
            assertEquals(List.of("New", "Open", "Save", "Save As", "-", "Refresh", "-", "Clear", "-", "Close"), items(menus.get(0)));
            assertEquals(List.of("Copy", "Paste", "Rename", "Delete", "-", "Edit Tag"), items(menus.get(1)),
                    "no beta items without a risk navigator");
            JMenuItem newItem = (JMenuItem) menus.get(0).getMenuComponent(0);
            assertEquals(KeyStroke.getKeyStroke('N', InputEvent.CTRL_MASK), newItem.getAccelerator());
            assertNull(((JMenuItem) menus.get(0).getMenuComponent(3)).getAccelerator(), "Save As has only a mnemonic");
        });
    }

    @Test
    void commandsReachTheContextAndCloseClosesTheFrame() throws Exception {
        List<String> calls = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            JMenu file = ((PortfolioMenuSet) new PortfolioMenus().createMenu(context(calls))).getMenus().get(0);
            javax.swing.JInternalFrame frame = new javax.swing.JInternalFrame("P", false, true);
            javax.swing.JMenuBar bar = new javax.swing.JMenuBar();
            bar.add(file);
            frame.setJMenuBar(bar);
            frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            ((JMenuItem) file.getMenuComponent(1)).doClick(0);
            assertEquals(List.of("openWhatif"), calls, "Open asks the context to open a what-if");
            assertFalse(frame.isClosed());
            ((JMenuItem) file.getMenuComponent(9)).doClick(0);
            assertTrue(frame.isClosed(), "Close closes the frame the menu belongs to");
        });
    }
}
