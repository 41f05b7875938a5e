/*
 * Composite row whose refresh updates its children when the row has no toggle link or is expanded,
 * and removes all children when it is collapsed. It revalidates only when that changed the row.
 * The one-argument constructor uses the COMPOSITE style.
 */
package feature.details.order.ui;

import feature.details.common.OrderAttributeManager;
import feature.details.common.itr.ElementFilter;
import feature.details.order.OrderElement;

public class PlainCompositeRow extends CompositeRow {
    public PlainCompositeRow(String rowType) {
        this(rowType, RowStyle.COMPOSITE);
    }

    public PlainCompositeRow(String rowType, RowStyle style) {
        super(rowType, style);
    }

    @Override
    public void refresh(OrderAttributeManager orderAttributeManager, OrderElement element, OrderState state) {
        super.refresh(orderAttributeManager, element, state);

        boolean changed;
        if (getStyle().hasFlag(8)) {
            if (getOrderModel().isExpanded()) {
                changed = updateChildren(orderAttributeManager, state, ElementFilter.DEFAULT);
            } else {
                changed = anySelected(ElementFilter.DEFAULT);
            }
        } else {
            changed = updateChildren(orderAttributeManager, state, ElementFilter.DEFAULT);
        }
        // Layout runs only when children were actually added or removed, not when existing ones
        // were merely updated.
        if (changed) {
            revalidate();
        }
    }
}
