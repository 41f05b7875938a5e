/*
 * Marks the symbol box valid or invalid from the definition model, with an invalid-symbol message
 * when it is not valid, then updates the panel's fields. With the guard on, the definition is
 * copied into the trading class and multiplier fields. An options panel that has a definition
 * returns early without updating the fields.
 */
package feature.roe;

import jsecdef.DerivativeCacheEntry;

import trader.common.tag.Tags;

class StockDefUpdateTask implements Runnable {
      final DefinitionListener owner;

      StockDefUpdateTask(DefinitionListener listener) {
         this.owner = listener;
      }

      public void run() {
         boolean guard = OrderPanel.isActive();
         boolean targetState = OrderPanel.getDefinitionModel(this.owner.panel).isValid();
         String mainRegion = !targetState?Tags.SYMBOL_INVALID.getText():null;
         OrderPanel.getSymbolBox(this.owner.panel).setValidField(targetState, mainRegion);
         DerivativeCacheEntry primaryEntry = OrderPanel.getDefinitionModel(this.owner.panel).getDefinition();
         if(guard) {
            if(primaryEntry != null && this.owner.panel.getSettings().getSpeedType() == SpeedType.OPTIONS) {
               return;
            }

            this.owner.applyDefinition(primaryEntry);
         }

         OrderPanel.updateFields(this.owner.panel);
      }
   }
