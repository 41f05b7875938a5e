/*
 * Adds the model's strikes to the strike box, then picks a strike and marks the selection invalid.
 * The strike listener is detached while items are added and reattached before selectNearestStrike,
 * so the automatic pick happens with the listener in place.
 */
package feature.roe;

import java.util.Iterator;

   class StrikesUpdateTask implements Runnable {
      final DefinitionListener owner;

      StrikesUpdateTask(DefinitionListener listener) {
         this.owner = listener;
      }

      public void run() {
         OrderPanel.getStrikeBox(this.owner.panel).removeActionListener(OrderPanel.getStrikeListener(this.owner.panel));
         boolean guard = OrderPanel.isActive();
         // If the editor no longer shows this text after the items are added, it is selected again
         // so that the user's strike survives the refresh.
         String previous = OrderPanel.getStrikeBox(this.owner.panel).getText();
         OrderPanel orderPanel = this.owner.panel;
         if(guard) {
            if(OrderPanel.getDefinitionModel(orderPanel).getStrikes() != null) {
               Iterator strikes = OrderPanel.getDefinitionModel(this.owner.panel).getStrikes().iterator();

               while(strikes.hasNext()) {
                  Double strike = (Double)strikes.next();
                  OrderPanel.getStrikeBox(this.owner.panel).addItem(OrderPanel.formatStrike(this.owner.panel, strike.doubleValue()));
               }
            }

            if(!OrderPanel.getStrikeBox(this.owner.panel).getEditorText().equals(previous)) {
               OrderPanel.getStrikeBox(this.owner.panel).setSelectedItem(previous);
            }
         }

         OrderPanel.getStrikeBox(this.owner.panel).addActionListener(OrderPanel.getStrikeListener(this.owner.panel));
         this.owner.selectNearestStrike();
         // Selection validity is reset to false after every strike refresh; the panel's validity
         // is then updated.
         OrderPanel.setSelectionValid(this.owner.panel, false);
         OrderPanel.updateValidity(this.owner.panel);
      }
   }
