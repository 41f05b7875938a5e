package feature.configure.panels.custom.driver_panels;

import javax.swing.JComboBox;

import trader.common.tag.Tag;

/**
 * The order type choice of a settings page: a combo box of order type tags that keeps the value
 * of the chosen one in {@link #order}, for actions that depend on it, such as the refresh that
 * only runs while the WU order type is chosen.
 */
class ComboOrder extends JComboBox<Tag> {

   /** The value of the chosen order type's tag; null while none is chosen. */
   String order;

   ComboOrder(Tag[] orderTypes) {
      super(orderTypes);
      updateOrder();
      addActionListener(e -> updateOrder());
   }

   private void updateOrder() {
      Object selected = getSelectedItem();
      order = selected instanceof Tag ? ((Tag) selected).getValue() : null;
   }
}
