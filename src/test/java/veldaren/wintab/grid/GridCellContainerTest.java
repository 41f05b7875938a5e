package veldaren.wintab.grid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.popup.FeaturePopup;
import ji18n.Language;
import jtoolbar.JtsToolbar;
import veldaren.wintab.WintabFeatureProvider;
import veldaren.wintab.WintabFeatures;

/** A grid cell's header: its title, and a subscribe button or the details header by the service's rights. */
class GridCellContainerTest {

    /** A toolbar window whose events come with the service's rights. */
    private static final class Window extends GridCellPanelTest.Window implements WintabFeatureProvider {
        final boolean view, edit, trade;
        Window(boolean view, boolean edit, boolean trade) {
            super(JtsToolbar.FEEDBACK_BUTTON);
            this.view = view; this.edit = edit; this.trade = trade;
        }
        public WintabFeatures getFeatures() {
            return new WintabFeatures() {
                public Set<String> getNames() { return Set.of("quotes"); }
                public boolean canTrade() { return trade; }
                public boolean canView() { return view; }
                public boolean canEdit() { return edit; }
                public FeaturePopup getPopup() { return null; }
            };
        }
    }

    private static List<String> header(GridCellContainer cell) {
        List<String> kinds = new ArrayList<>();
        for (Component c : ((Container) cell.getComponent(0)).getComponents()) {
            if (c instanceof JLabel) kinds.add("title:" + ((JLabel) c).getText());
            else if (c instanceof ServiceSubscribePanel) kinds.add("subscribe");
            else if (c instanceof GridCellPanel) kinds.add("details");
        }
        return kinds;
    }

    @Test
    void theHeaderFollowsTheServiceRights() throws Exception {
        String title = "title:" + Language.translate("Quotes");
        SwingUtilities.invokeAndWait(() -> {
            IWintabGridCellConfiguration config = GridCellPanelTest.titled("Details");
            assertEquals(List.of(title, "subscribe"), header(new GridCellContainer(new Window(true, false, false), config)));
            assertEquals(List.of(title, "details"), header(new GridCellContainer(new Window(true, true, false), config)));
            assertEquals(List.of(title, "details"), header(new GridCellContainer(new Window(false, true, false), config)));
            assertEquals(List.of(title), header(new GridCellContainer(new Window(true, true, true), config)));
            assertEquals(List.of(title), header(new GridCellContainer(new Window(false, false, false), config)));
            // no details header without a title text
            assertEquals(List.of(title), header(new GridCellContainer(new Window(true, true, false), GridCellPanelTest.titled(null))));
        });
    }

    @Test
    void theCentreHoldsOneComponentAndDestroyReleasesTheDetailsHeader() throws Exception {
        Window window = new Window(false, true, false);
        SwingUtilities.invokeAndWait(() -> {
            GridCellContainer cell = new GridCellContainer(window, GridCellPanelTest.titled("Details"));
            assertEquals(1, window.listeners.size());
            JLabel first = new JLabel("a"), second = new JLabel("b");
            cell.setCenterComponent(first);
            cell.setCenterComponent(second);
            Container centre = (Container) cell.getComponent(1);
            assertEquals(1, centre.getComponentCount());
            assertSame(second, centre.getComponent(0));
            assertSame(second, cell.getCenterComponent());
            cell.destroy();
            assertTrue(window.listeners.isEmpty());
        });
    }
}
