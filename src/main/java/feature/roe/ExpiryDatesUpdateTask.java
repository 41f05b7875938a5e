/*
 * Rebuilds the expiry box from the definition model's dates, then restores or auto-picks a
 * selection and recomputes the panel's validity. The expiry action listener is detached while
 * items are cleared and added, so filling the box is not reported to it. It is reattached before
 * refreshExpiry runs. Each date is formatted with the panel's expiry format and upper-cased.
 */
package feature.roe;

import java.util.Date;

import jutils.StringUtils;

class ExpiryDatesUpdateTask implements Runnable {
      final DefinitionListener owner;

      ExpiryDatesUpdateTask(DefinitionListener listener) {
         this.owner = listener;
      }

      public void run() {
         // The text is read before the box is cleared so that the user's entry can be selected
         // again afterwards.
         String previous = OrderPanel.getExpiryBox(this.owner.panel).getText();
         OrderPanel.getExpiryBox(this.owner.panel).removeActionListener(OrderPanel.getExpiryListener(this.owner.panel));
         boolean guard = OrderPanel.isSuspended();
         OrderPanel.getExpiryBox(this.owner.panel).clearItems();
         if(!guard) {
            if(OrderPanel.getDefinitionModel(this.owner.panel).getExpiryDates() != null) {
               // Both branches add the dates in list order: the first inserts them at increasing
               // indices and the second appends them.
               if(OrderPanel.isExpiryRequired(this.owner.panel) && !this.owner.panel.getSettings().isMonthly()) {
                  int index = 0;
                  for(Date date : OrderPanel.getDefinitionModel(this.owner.panel).getExpiryDates()) {
                     OrderPanel.getExpiryBox(this.owner.panel).insertItemAt(OrderPanel.getExpiryFormat(this.owner.panel).format(date).toUpperCase(), index++);
                  }
               } else {
                  for(Date date : OrderPanel.getDefinitionModel(this.owner.panel).getExpiryDates()) {
                     OrderPanel.getExpiryBox(this.owner.panel).addItem(OrderPanel.getExpiryFormat(this.owner.panel).format(date).toUpperCase());
                  }
               }
            }
         }

         OrderPanel.getExpiryBox(this.owner.panel).addActionListener(OrderPanel.getExpiryListener(this.owner.panel));
         this.owner.refreshExpiry();

         boolean selected = StringUtils.isNotEmpty(previous);
         // With the guard off, a required expiry is valid only if the box still has text after the
         // restore; an optional expiry is always valid. For example, a required expiry with an
         // empty box gives false. With the guard on, validity is whether the earlier text was
         // non-empty.
         if(!guard) {
            if(selected) {
               OrderPanel.getExpiryBox(this.owner.panel).selectText(previous);
            }

            selected = OrderPanel.isExpiryRequired(this.owner.panel);
         }

         if(!guard) {
            if(selected) {
               selected = StringUtils.isNotEmpty(OrderPanel.getExpiryBox(this.owner.panel).getText());
            } else {
               selected = true;
            }
         }

         OrderPanel.setSelectionValid(this.owner.panel, selected);
         OrderPanel.updateValidity(this.owner.panel);
         // The label mode follows showsLastTradingDay, inverted when the guard is off.
         OrderPanel.getExpiryLabel(this.owner.panel).setFormatter(trader.common.exp2ltd.ExpiryLabelFormatter.forMode(!guard?!OrderPanel.getDefinitionModel(this.owner.panel).showsLastTradingDay():OrderPanel.getDefinitionModel(this.owner.panel).showsLastTradingDay()));
      }
   }
