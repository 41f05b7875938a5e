/*
 * Reacts to selections in a tracked price type combo box. While the selected item is
 * PriceType.NONE it reapplies the highlight to the component. On any other choice it asks the
 * owning highlighter to release the component and then detaches itself.
 * OrderDependencyHighlighter.track creates and registers one per combo box.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import jclient.PriceType;

import pelbetec.order.PriceTypeComboBox;

class PriceTypeActionListener implements ActionListener {
    final PriceTypeComboBox selector;
    final OrderDependencyHighlighter owner;
    final JComponent component;

    PriceTypeActionListener(OrderDependencyHighlighter owner, PriceTypeComboBox selector, JComponent component) {
           this.owner=owner;
           this.selector=selector;
           this.component=component;
       }


    @Override
    public void actionPerformed(ActionEvent e) {
        PriceType selected = (PriceType)selector.getSelectedItem();
            if (selected==PriceType.NONE) {
                OrderDependencyHighlighter.applyMark(owner, component);
            } else {
                owner.release(component);
                selector.removeActionListener(this);
            }
    }
}
