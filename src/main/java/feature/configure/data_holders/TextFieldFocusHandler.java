/*
 * Focus listener that, when focus is lost, checks the owning panel's price field with
 * OrderPriceSizePanel.isValidQuantity against the panel's order kind. Text that passes gets a
 * white background, and text that fails gets the panel's blend colour.
 */
package feature.configure.data_holders;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class TextFieldFocusHandler extends FocusAdapter {

        final OrderPriceSizePanel owner;

        @Override
        public void focusLost(FocusEvent focusevent)
        {
            int[] RssSourcesPanelFlags = RssSourcesPanel.getFlags();
            String s = owner.priceField.getText();
            if(RssSourcesPanelFlags == null)
            {
                if(OrderPriceSizePanel.isValidQuantity(s, OrderPriceSizePanel.getOrderKind(owner)))
                {
                    owner.priceField.setBackground(Color.WHITE);
                    return;
                }
                owner.priceField.setBackground(OrderPriceSizePanel.getBlendColor());
                return;
            }
            owner.priceField.setBackground(Color.WHITE);
        }

        TextFieldFocusHandler(OrderPriceSizePanel orderpricesizepanel)
         {
             super();
             owner = orderpricesizepanel;
         }
}
