/*
 * A cancel column variant that applies the cancel style only to option-exercise orders that should
 * transmit, and always shows the same cancel tooltip.
 */
package jcolumn.composite;

import java.awt.Component;
import java.awt.event.MouseEvent;

import feature.optionexercise.instruction.OptionExerciseBehavior;

import jclient.Order;

import jcolumn.CancelOrderColumn;

import jtable.basic.CellContext;

import trader.common.tag.Tags;

final class CompositeUtilities$27 extends CancelOrderColumn {
        @Override
        public void paintCancelState(Component component, Order order) {
            // super is not called, so all other orders get no cancel styling from this method.
            if (order instanceof OptionExerciseBehavior && ((OptionExerciseBehavior)order).shouldTransmit()) {
                applyCancelStyle(component);
            }
        }

        @Override
        public String getToolTipText(CellContext context, Object value, MouseEvent event) {
            return Tags.CANCEL_TOOLTIP.getText();
        }
    }
