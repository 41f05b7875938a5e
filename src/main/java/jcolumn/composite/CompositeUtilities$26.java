/*
 * A trans-order column variant that always initializes under id 3300 with its own header text. Its
 * tooltip flags pending option exercises. On order layouts it repaints active trans orders with
 * the layout's selected or default background.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.event.MouseEvent;

import feature.optionexercise.instruction.OptionExerciseBehavior;

import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jcolumn.Layout;
import jcolumn.LayoutKeys;
import jcolumn.TransOrderColumn;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

final class CompositeUtilities$26 extends TransOrderColumn {
        @Override
        public void initialize(ClientContext context, Layout layout, int id) {
            // The id argument is ignored, and 3300 is always passed to super.
            super.initialize(context, layout, 3300);
            setHeaderText(Tags.HEADER_TEXT.getText());
        }

        @Override
        public String getToolTipText(CellContext context, Object value,
                MouseEvent event) {
            final Order order = ((OrderRow)value).getOrder();
            // The value is cast to OrderRow; the pending-exercise tooltip shows only for orders
            // implementing OptionExerciseBehavior that report a pending exercise, and every other
            // order gets the default tooltip.
            return order instanceof OptionExerciseBehavior ? ((OptionExerciseBehavior)order).isPendingExercise() ? Tags.PENDING_EXERCISE_TOOLTIP.getText() :Tags.DEFAULT_TOOLTIP.getText() : Tags.DEFAULT_TOOLTIP.getText();
        }

        @Override
        public void renderCell(OrderRow row, boolean isSelected, Component component) {
            super.renderCell(row, isSelected, component);
            final Layout layout = getLayout();
            if (layout == null) {
                return;
            }
            // Applies only on the order layout, and only to trans orders that are not inactive;
            // other rows keep whatever super.renderCell set.
            if (layout.getLayoutKey() == LayoutKeys.ORDER) {
                if (!Order.isInactive(row.getOrder()) && row.getOrder().isTransOrder()) {
                    component.setBackground(isSelected ? layout.getSelectedBackground() : layout.getDefaultBackground());
                }
            }
        }
    }
