/*
 * Forwards instrument state records for one contract to ClickTraderContext2.updateQuote, passing
 * the owner context's current active flag. A record is forwarded only while
 * ClickTrader.stateFlags() is non-null and the record's permissions allow the owner's symbol key;
 * otherwise it is dropped.
 */
package norveza;

import feature.integratedticket.marketdepth.AbstractDepthListener;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;

class ClickTraderDepthListener extends AbstractDepthListener {
   final Contract2 quote;
   final ClickTraderContext owner;

   ClickTraderDepthListener(ClickTraderContext owner, Contract2 quote) {
      this.owner = owner;
      this.quote = quote;
   }

   @Override
   public void onRecord(RecordEvent update) {
      if (ClickTrader.stateFlags() != null) {
         if (!((InstrumentState)update).getPermissions().allows(this.owner.context.getSymbolKey())) {
            return;
         }

         ClickTraderContext2.updateQuote(this.owner.context, this.quote, (InstrumentState)update, ClickTraderContext2.isActive(this.owner.context));
      }
   }
}
