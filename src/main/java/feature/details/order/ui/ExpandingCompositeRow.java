/*
 * Composite row whose refresh first removes child components whose elements are no longer among
 * the model's children. It then updates the children, or removes them all when the row has a
 * toggle link and is collapsed. Finally, it moves the root algo item's row up to index 2 if it
 * sits further down. The row is revalidated only when one of these steps reports a change.
 */
package feature.details.order.ui;

import feature.details.common.ElementList;
import feature.details.common.OrderAttributeManager;
import feature.details.common.itr.ElementFilter;
import feature.details.order.OrderElement;
import feature.details.order.composite.AlgoOrderItem;
import feature.details.order.composite.CompositeOrderElement;

import java.awt.Component;
import java.util.List;

public class ExpandingCompositeRow extends CompositeRow {
    public ExpandingCompositeRow(String rowType) {
        super(rowType, RowStyle.COMPOSITE);
    }

    @Override
    public void refresh(OrderAttributeManager orderAttributeManager, OrderElement element, OrderState orderState) {
        super.refresh(orderAttributeManager, element, orderState);

        // Drops components for elements that have left the model before the remaining children are
        // updated.
        anyChildSelected();
        boolean changed;
        if (getStyle().hasFlag(8)) {
            if (getOrderModel().isExpanded()) {
                changed = updateChildren(orderAttributeManager, orderState, ElementFilter.DEFAULT);
            } else {
                changed = anySelected(ElementFilter.DEFAULT);
            }
        } else {
            changed = updateChildren(orderAttributeManager, orderState, ElementFilter.DEFAULT);
        }

        // The root row is moved after the children are updated, so it sees the final child order.
        boolean rebuild = expandIfNeeded();
        rebuild |= changed;

        if (rebuild) {
            revalidate();
        }
    }

    // Moves the root item's row up to position 2 when it sits further down
    private boolean expandIfNeeded() {
        CompositeOrderElement model = (CompositeOrderElement) getCompositeModel();
        // A model without a root item needs no reordering.
        if (model.getRootItem() == null)
            return false;
        ElementList childStates = model.getChildElements();

        boolean exists = childStates.contains(model.getRootItem());

        boolean changed = false;
        if (exists) {
            AlgoOrderItem rootOrderItem = model.getRootItem();

            ChildList children = getChildren();
            OrderComponent rootRow = children.componentFor(rootOrderItem);

            int rootIndex = indexOfChild(this, rootRow);
            // For example, a root row at index 5 moves to 2, while one at 0, 1 or 2 stays where it
            // is.
            if (rootIndex > 2) {
                // Container.add with an index first removes a component that is already in the
                // container, so the root row moves instead of being duplicated.
                add(rootRow, 2);
                changed = true;
            }
        }
        return changed;
    }

    private boolean anyChildSelected() {
        List<?> children = getChildren().getAll();
        boolean selected = false;

        ElementList childStates = getCompositeModel().getChildElements();

        int c = 0;
        while (c < children.size()) {
            // True when the element is still one of the model's children; only components whose
            // elements are gone are removed.
            boolean disabled = childStates.contains(((OrderComponent) children.get(c)).getElement());
            if (!disabled) {
                selected = removeChild((Component) children.get(c)) | selected;
            }
            c++;
        }

        return selected;
    }
}
