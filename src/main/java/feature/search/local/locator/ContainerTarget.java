package feature.search.local.locator;

import java.awt.Component;

import feature.search.ExcludeItem;
import feature.search.SearchTarget;
import feature.selector.SelectorKind;

/**
 * A recorded container of the application that a selector opens, e.g. a tab of the main window.
 */
public class ContainerTarget extends ExcludeItem implements SearchTarget {
    private final SelectorKind selector;

    public ContainerTarget(String name, ExcludeItem parent, Component component, SelectorKind selector) {
        super(name, parent, component, null);
        this.selector = selector;
    }

    /** The selector that opens the container. */
    public SelectorKind getSelector() {
        return selector;
    }
}
