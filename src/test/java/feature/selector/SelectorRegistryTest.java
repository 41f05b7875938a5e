/*
 * Checks how the session's selector registry keeps menu items. Items registered against a popup
 * stay hidden from lookups until install ties that popup to a SelectorHelper, and destroying the
 * helper removes them again. Each test gets its registry from a new ClientContext, and every
 * register, install and lookup call uses one JPopupMenu as the key, so a lookup on any other popup
 * finds nothing. The calls must come in order: register, then install, then destroy.
 */
package feature.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The session's menu items per selector kind: registered while a menu is built, kept until its helper is destroyed. */
class SelectorRegistryTest {

    private final SelectorRegistry registry = new ClientContext(null).getSelectorManager().getRegistry();
    private final JPopupMenu menu = new JPopupMenu();

    private List<String> items() {
        // Turns each found item into text=kind id, so one list comparison checks both the order
        // and the kind of every item.
        return registry.getItems(menu).stream().map(i -> i.getText() + "=" + i.getKind().getId()).collect(Collectors.toList());
    }

    @Test
    void installedItemsAreFoundByTextAndKindUntilTheHelperIsDestroyed() {
        SelectorHelper helper = new SelectorHelper();
        registry.register(menu, "Algos", FeatureKinds.ALGOS);
        registry.register(menu, "Alarm", SelectorCategory.ALARM);
        // An item registered with a null kind does not survive install: after install, only the
        // two items that have a kind are listed.
        registry.register(menu, "No kind", null);
        assertTrue(items().isEmpty(), "nothing counts before the menu is complete");

        registry.install(menu, helper);
        assertEquals(List.of("Algos=" + FeatureKinds.ALGOS.getId(), "Alarm=" + SelectorCategory.ALARM.getId()), items());
        assertTrue(registry.getItems(new JPopupMenu()).isEmpty());

        helper.destroy();
        assertTrue(items().isEmpty());
    }

    @Test
    void rebuildWithTheReleasedHelperReplacesTheItems() {
        // as a combo popup rebuilds: its one helper is destroyed before each build
        SelectorHelper helper = new SelectorHelper();
        // Each pass destroys the helper before registering, as a combo popup does before it
        // rebuilds. The NOTES item from the first pass is gone after the second install, and only
        // SCALE remains.
        for (FeatureKinds kind : new FeatureKinds[] {FeatureKinds.NOTES, FeatureKinds.SCALE}) {
            helper.destroy();
            registry.register(menu, kind.name(), kind);
            registry.install(menu, helper);
        }
        assertEquals(List.of("SCALE=" + FeatureKinds.SCALE.getId()), items());
    }

    @Test
    void helperOfAnEarlierBuildLeavesTheNewItems() {
        SelectorHelper first = new SelectorHelper();
        registry.register(menu, "Notes", FeatureKinds.NOTES);
        registry.install(menu, first);
        SelectorHelper second = new SelectorHelper();
        registry.register(menu, "Scale", FeatureKinds.SCALE);
        registry.install(menu, second);

        // Destroying the first helper removes only the items installed with it. The second build's
        // item stays until its own helper is destroyed.
        first.destroy();
        assertEquals(List.of("Scale=" + FeatureKinds.SCALE.getId()), items());
        second.destroy();
        assertTrue(items().isEmpty());
    }
}
