package feature.configure.panels;

import static org.junit.jupiter.api.Assertions.*;

import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import feature.configure.ButtonEnabledSource;
import feature.configure.plugins.custom.PluginItem;
import feature.configure.plugins.generic.ConfigTreeNode;
import feature.selector.SelectorCategory;
import jclient.ClientContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import jclient.ApplicationMode;

/**
 * The remove button of the order preset page flags the selected preset as deleted, when the preset
 * may go. The preset nodes are settings tree nodes, so a removed leaf refreshes its parent node.
 */
class RemoveItemActionTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); session.getPermissions().setGranted(String.valueOf(SelectorCategory.REQUIRED_PERMISSION), true); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private final ConfigTreeNode root = new ConfigTreeNode(null, "Presets", ApplicationMode.TRADING);
    private final OrderDefaultLink stocks = new OrderDefaultLink(new OrderDefault("STK", null, null));

    private PluginItem item(OrderDefault preset) {
        PluginItem item = new PluginItem(root, "item", stocks.addChild(preset));
        root.add(item);
        return item;
    }

    private static ButtonEnabledSource removeAction() {
        for (ButtonEnabledSource b : new OptionsPanel().getButtons()) {
            if (b instanceof RemoveItemAction) {
                return b;
            }
        }
        throw new AssertionError("the options page has no remove button");
    }

    private static OrderDefault filterPreset() {
        OrderDefault d = new OrderDefault("STK", "IBM", null);
        d.setAccountFilter(true);
        return d;
    }

    @Test
    void selectedPresetIsFlaggedDeleted() {
        ButtonEnabledSource remove = removeAction();
        PluginItem item = item(filterPreset());
        remove.updateFor(item);
        assertTrue(remove.isVisible());
        assertTrue(remove.isEnabled());
        remove.fireAction(null);
        assertTrue(item.getLink().isDeleted());
        assertFalse(stocks.isDeleted(), "only the selected preset is flagged");
    }

    @Test
    void selectedPresetNodeItselfIsFlaggedDeleted() {
        ButtonEnabledSource remove = removeAction();
        OrderDefaultLink leaf = stocks.addChild(filterPreset());
        remove.updateFor(leaf);
        assertTrue(remove.isVisible());
        assertTrue(remove.isEnabled());
        remove.fireAction(null);
        assertTrue(leaf.isDeleted());
        assertSame(stocks, leaf.getParent(), "the preset is only flagged, not cut from the tree");
    }

    @Test
    void fixedProtectedOrNamedPresetsStayAndOnlyPermittedSessionsSeeTheButton() {
        ButtonEnabledSource remove = removeAction();
        OrderDefault plain = new OrderDefault("STK", "IBM", null);
        remove.updateFor(item(plain));
        assertFalse(remove.isEnabled(), "a leaf must be an account filter");

        OrderDefault locked = filterPreset();
        locked.setLocked(true);
        remove.updateFor(item(locked));
        assertFalse(remove.isEnabled(), "protected");

        OrderDefault named = filterPreset();
        named.setSeqName("seq");
        remove.updateFor(item(named));
        assertFalse(remove.isEnabled(), "named");

        OrderDefault fixed = filterPreset();
        fixed.setFilterType(true);
        remove.updateFor(item(fixed));
        assertFalse(remove.isEnabled(), "filter type");

        session.getPermissions().setGranted(String.valueOf(SelectorCategory.REQUIRED_PERMISSION), false);
        remove.updateFor(item(filterPreset()));
        assertFalse(remove.isVisible());
        assertFalse(remove.isEnabled());
    }
}
