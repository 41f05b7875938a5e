package feature.configure.data_holders.layout;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.configure.plugins.custom.ConfigLayoutManagerPlugin;
import jclient.ClientContext;
import jcolumn.Layout;
import jcolumn.LayoutList;

/** The page layout list offers renaming and deleting only for layouts the user may change, and only while the settings allow it. */
class PageLayoutPanelTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void buttonsFollowTheSelectedLayoutAndThePlugin() throws Exception {
        Layout own = new Layout();
        own.setName("Mine");
        LayoutList layouts = new LayoutList();
        layouts.add(Layout.DEFAULT);
        layouts.add(own);
        boolean[] readOnly = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            ConfigLayoutManagerPlugin plugin = new ConfigLayoutManagerPlugin(null) {
                @Override
                public boolean isReadOnly() {
                    return readOnly[0];
                }
            };
            PageLayoutPanel panel = new PageLayoutPanel(plugin, layouts);
            panel.getLayoutList().setSelectedIndex(1);
            assertTrue(panel.getRenameButton().isEnabled());
            assertTrue(panel.getDeleteButton().isEnabled());
            assertTrue(panel.getAddButton().isEnabled());

            panel.getLayoutList().setSelectedIndex(0);
            assertFalse(panel.getRenameButton().isEnabled(), "the default layout cannot be renamed");
            assertFalse(panel.getDeleteButton().isEnabled());

            readOnly[0] = true;
            panel.getLayoutList().setSelectedIndex(1);
            assertTrue(panel.getRenameButton().isEnabled());
            assertFalse(panel.getDeleteButton().isEnabled(), "read-only settings delete nothing");
            assertFalse(panel.getAddButton().isEnabled());
        });
    }
}
