package jcolumn;

import java.awt.Component;

import javax.swing.JLabel;

import jclient.Order;

import trader.common.Icons;

/**
 * Cancel column drawn as an icon in composite cells: the cancel icon replaces the button text.
 */
public class CancelOrderColumn$IconCancelOrderColumn extends CancelOrderColumn {

    @Override
    public void paintCancelState(Component component, Order order) {
        if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            label.setText("");
            label.setIcon(Icons.CANCEL.getIcon());
        }
    }
}
