package jcolumn;

import java.awt.Component;

import jclient.Order;

/**
 * Cancel column drawn as a button in composite cells: every cancellable order gets the cancel look.
 */
public class CancelOrderColumn$ButtonCancelOrderColumn extends CancelOrderColumn {

    @Override
    public void paintCancelState(Component component, Order order) {
        applyCancelStyle(component);
    }
}
