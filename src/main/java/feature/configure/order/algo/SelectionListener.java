/*
 * When one of the toggle items it was built with is selected, disables algo ordering and adds the
 * order type category to the client's selectors. Other items are ignored.
 */
package feature.configure.order.algo;

import feature.selector.SelectorCategory;

import jalrotor.models.Callback;

import java.util.Set;

import veldaren.ToggleItem;

/**
 * Reacts to the selection of one of the allowed toggle items.
 */
class SelectionListener implements Callback<Object>
{

    final Set allowedTypes;

    final ComponentVisitor parent;

    SelectionListener(ComponentVisitor parent, Set items) {
        super();
        this.parent = parent;
        this.allowedTypes = items;
    }

    @Override
    public void execute(Object item) {
        if (!(item instanceof ToggleItem) || !allowedTypes.contains(item)) {
            return;
        }
        // Once the category is present, later selections return here, so the change happens only
        // once.
        if (AlgoOrderPanel.getClient().getSelectors().contains(
            SelectorCategory.ORDER_TYPE)) {
            return;
        }
        AlgoOrderPanel.setAlgoEnabled(false);
        AlgoOrderPanel.getClient().getSelectors().add(SelectorCategory
            .ORDER_TYPE);
    }

}
