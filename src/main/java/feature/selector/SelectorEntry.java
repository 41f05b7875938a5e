package feature.selector;

import jclient.ClientContext;

import trader.tab.ActivatableContainer;

/**
 * A tab window opened for a selector category: its pages show what the category selects, and its
 * selected item is what menus that act on a selection act on.
 */
public class SelectorEntry extends ActivatableContainer {

    public SelectorEntry(ClientContext context, SelectorKind kind) {
        super(context, null, kind.getLabel(), false, true);
    }
}
