package feature.configure.order.algo;

import java.awt.Component;
import java.util.Set;
import java.util.stream.Collectors;

import jfix.FixUtils;

import veldaren.ToggleItem;
import veldaren.ToggleItemSelector;

import twslaunch.trader.common.traverse.TraverseListener;

/**
 * Visitor that fills toggle item selectors with the known type names and adds
 * a selection listener to them.
 * 
 * @see SelectionListener
 * 
 */
class ComponentVisitor implements TraverseListener
{

    final FillTypeSelectorsTask owner;

    ComponentVisitor(FillTypeSelectorsTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComponentExit(Component component) {
        // unused
    }

    @Override
    public void onComponentVisited(Component component) {
        // Only ToggleItemSelector components are filled; everything else is ignored.
        if (!(component instanceof ToggleItemSelector)) {
            return;
        }

        ToggleItemSelector combo = (ToggleItemSelector) component;
        // Items are collected into a Set, so equal ToggleItems collapse to one. The same set
        // becomes the allowed types of the listener.
        Set<ToggleItem> items = FixUtils.getTypeNames().stream().map(
            ComponentVisitor::resolveType).collect(Collectors
                .toSet());
        combo.setItems(items);
        // Each visit adds a new listener, so visiting the same selector twice registers two.
        combo.addListener(new SelectionListener(this,
            items));
    }

    /**
     * Creates the toggle item for a type name.
     *
     * @param string type name
     * @return {@link ToggleItem}
     */
    private static ToggleItem resolveType(String string) {
        return ToggleItem.of(string);
    }

}
