/*
 * Contract for one field of an order-defaults form. It moves data between an OrderDefault and its
 * Swing component and label, reports whether the order allows or has changed the field, and
 * validates the input.
 */
package feature.configure.order;

import javax.swing.JComponent;

import belvalio.OrderDefault;

import trader.common.ValidationException;
import trader.common.tag.Tag;

public interface OrderField {

   boolean isAllowed(OrderDefault order);

   void setEnabled(boolean enabled);

   void applyDataToView(OrderDefault order);

   void scrapeDataFromView(OrderDefault order);

   boolean hasChanged(OrderDefault order);

   JComponent fieldComponent();

   JComponent fieldLabel();

   Tag tag();

   Tag tipTag();

   boolean validateField() throws ValidationException;
}
