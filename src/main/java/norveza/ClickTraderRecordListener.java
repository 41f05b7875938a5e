/*
 * Forwards instrument state records for one contract to ClickTraderContext2.updateQuote with the
 * owner's active flag, but only while ClickTrader.stateFlags() is non-null and the permissions
 * allow the symbol key read through symbolKeyOf; all other records are dropped.
 */
package norveza;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.record.RecordBase;

class ClickTraderRecordListener extends RecordBase {
   final Contract2 quote;
   final ClickTraderContext2 owner;

   ClickTraderRecordListener(ClickTraderContext2 owner, Contract2 quote) {
      this.owner = owner;
      this.quote = quote;
   }

   @Override
   public void onRecord(RecordEvent update) {
      if (ClickTrader.stateFlags() != null) {
         if (!((InstrumentState)update).getPermissions().allows(ClickTraderContext2.symbolKeyOf(this.owner))) {
            return;
         }

         ClickTraderContext2.updateQuote(this.owner, this.quote, (InstrumentState)update, ClickTraderContext2.isActive(this.owner));
      }
   }
}
