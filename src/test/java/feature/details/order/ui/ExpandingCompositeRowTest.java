package feature.details.order.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Font;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import feature.details.order.composite.AlgoOrderItem;
import feature.details.order.composite.CompositeOrderElement;

/** A foldable composite row: its children show while unfolded, the algo's own row first. */
class ExpandingCompositeRowTest {

    private final OrderState state = new OrderState(new Font(Font.DIALOG, Font.PLAIN, 12));
    private final CompositeOrderElement model = new CompositeOrderElement();
    private final ExpandingCompositeRow composite = new ExpandingCompositeRow("T9Algo");

    private OrderRow row(Object element) {
        OrderRow row = new OrderRow("Select", "Leg", RowStyle.DEFAULT) {
            private static final long serialVersionUID = 1L;
        };
        composite.getChildren().put(element, row);
        return row;
    }

    @Test
    void unfoldedShowsTheRootFirstFoldedShowsNoChildrenAndRemovedElementsLoseTheirRows() {
        AlgoOrderItem leg = new AlgoOrderItem(null);
        AlgoOrderItem root = new AlgoOrderItem(null);
        model.addChild(leg);
        model.setRootItem(root);
        OrderRow legRow = row(leg);
        OrderRow rootRow = row(root);

        composite.refresh(null, model, state);
        int fixed = composite.getComponentCount() - 2;
        assertSame(rootRow, composite.getComponent(fixed));
        assertSame(legRow, composite.getComponent(fixed + 1));

        model.setExpanded(false);
        composite.refresh(null, model, state);
        assertEquals(fixed, composite.getComponentCount());
        assertNull(rootRow.getParent());
        DetailsUiFactory f = DetailsUiFactory.INSTANCE;
        String expand = f.toLinkText(f.getText("Composite", "T9Algo", "Expand"));
        assertEquals(1, countLabels(composite, expand));

        model.setExpanded(true);
        model.getChildElements().clear();
        model.getChildElements().add(root);
        composite.refresh(null, model, state);
        assertSame(composite, rootRow.getParent());
        assertNull(legRow.getParent());
    }

    private static int countLabels(java.awt.Container c, String text) {
        int n = 0;
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText()))
                n++;
            else if (child instanceof java.awt.Container)
                n += countLabels((java.awt.Container) child, text);
        }
        return n;
    }
}
