/*
 * Adds reading and writing as text to a NumericSetting.
 */
package feature.configure.order;

import belvalio.OrderDefault;

public interface TextSetting extends NumericSetting {

   String getText(OrderDefault order);

   void setText(OrderDefault order, String text, Object source);
}
