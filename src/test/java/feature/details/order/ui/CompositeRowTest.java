/*
 * Tests how composite rows rebuild their child rows on refresh from a CompositeOrderElement model
 * and an OrderState. The row helper registers an OrderRow for a model element in the parent's
 * children map. On refresh, a row is placed in model order while its element is visible and
 * enabled. Rows of elements that are hidden, disabled, folded away or no longer in the model are
 * removed. The fold link reports actions through the ChildContext passed to bindChildren.
 */
package feature.details.order.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import feature.details.order.composite.AlgoOrderItem;
import feature.details.order.composite.CompositeOrderElement;

/** Composite rows of the order details form: their child rows follow the elements shown. */
class CompositeRowTest {

    private final OrderState state = new OrderState(new Font(Font.DIALOG, Font.PLAIN, 12));
    private final CompositeOrderElement model = new CompositeOrderElement();

    /**
     * The anonymous subclass only makes a concrete OrderRow, and putting it into getChildren ties
     * the row to element for later refreshes.
     */
    private static OrderRow row(CompositeRow parent, Object element, RowStyle style) {
        OrderRow row = new OrderRow("Select", "Leg", style) {
            private static final long serialVersionUID = 1L;
        };
        parent.getChildren().put(element, row);
        return row;
    }

    /**
     * Walks the component tree recursively, so labels inside nested panels are reached, and sends
     * a single left click to every label whose text equals the link text built for part.
     */
    private static void clickLink(Container c, String part) {
        DetailsUiFactory f = DetailsUiFactory.INSTANCE;
        String text = f.toLinkText(f.getText("Composite", "T9Algo", part));
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && text.equals(((JLabel) child).getText()))
                child.dispatchEvent(new MouseEvent(child, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
            else if (child instanceof Container)
                clickLink((Container) child, part);
        }
    }

    @Test
    void childRowsShowWhileTheirElementIsAvailableAndVisibleInElementOrder() {
        AlgoOrderItem a = new AlgoOrderItem(null);
        AlgoOrderItem b = new AlgoOrderItem(null);
        model.addChild(a);
        model.addChild(b);
        PlainCompositeRow composite = new PlainCompositeRow("T9Algo");
        OrderRow rowA = row(composite, a, RowStyle.TITLED);
        OrderRow rowB = row(composite, b, RowStyle.DEFAULT);
        // a is hidden, so after the refresh rowA has no parent while b's row is placed.
        state.getVisibility().setVisible(a, false);
        composite.refresh(null, model, state);
        assertNull(rowA.getParent());
        assertSame(b, rowB.getElement());

        state.getVisibility().setVisible(a, true);
        composite.refresh(null, model, state);
        // Once a is visible again, both rows sit at the end of the composite in model order, a
        // before b, after any components that precede them.
        int count = composite.getComponentCount();
        assertSame(rowA, composite.getComponent(count - 2));
        assertSame(rowB, composite.getComponent(count - 1));
        // A TITLED row gets a border with the top gap and the left indent, and no bottom or right
        // inset.
        assertEquals(new Insets(RowInsets.TOP_GAP, RowInsets.LEFT_INDENT, 0, 0), rowA.getBorder().getBorderInsets(rowA));
        // Disabling b is enough to drop its row on the next refresh, even though b stays visible.
        b.setEnabled(false);
        composite.refresh(null, model, state);
        assertNull(rowB.getParent());
    }

    @Test
    void theLinkAsksToFoldOrUnfoldAndAFoldedRowDropsItsChildren() {
        AlgoOrderItem a = new AlgoOrderItem(null);
        model.addChild(a);
        PlainCompositeRow composite = new PlainCompositeRow("T9Algo");
        OrderRow rowA = row(composite, a, RowStyle.DEFAULT);
        List<Integer> actions = new ArrayList<>();
        composite.bindChildren(new ChildContext((element, action) -> actions.add(action)));
        composite.refresh(null, model, state);
        // The click only reports an action. The test then marks the model unexpanded itself, and
        // it is the following refresh that removes rowA.
        clickLink(composite, "Collapse");
        model.setExpanded(false);
        composite.refresh(null, model, state);
        assertNull(rowA.getParent());
        clickLink(composite, "Expand");
        // Across both clicks and refreshes, the callback must have recorded exactly the actions 4
        // and 3, in that order.
        assertEquals(List.of(4, 3), actions);
    }

    @Test
    void anExpandingRowDropsTheRowsOfElementsTheModelNoLongerHolds() {
        AlgoOrderItem first = new AlgoOrderItem(null), second = new AlgoOrderItem(null), leg = new AlgoOrderItem(null);
        model.setRootItem(first);
        model.addChild(leg);
        ExpandingCompositeRow composite = new ExpandingCompositeRow("T9Algo");
        OrderRow rowFirst = row(composite, first, RowStyle.DEFAULT);
        OrderRow rowSecond = row(composite, second, RowStyle.DEFAULT);
        OrderRow rowLeg = row(composite, leg, RowStyle.DEFAULT);
        composite.refresh(null, model, state);
        assertSame(composite, rowFirst.getParent());
        // Replacing the root item with second drops rowFirst on the next refresh; second's row
        // then takes index 2 and the leg's row index 3.
        model.setRootItem(second);
        composite.refresh(null, model, state);
        assertNull(rowFirst.getParent());
        assertSame(rowSecond, composite.getComponent(2));
        assertSame(rowLeg, composite.getComponent(3));
    }
}
