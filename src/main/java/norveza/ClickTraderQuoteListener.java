/*
 * Decides an active flag for each quote record and passes it with the record to
 * ClickTraderContext2.updateQuote. With null flags, every record is forwarded, and active is
 * whether its permissions allow the owner's symbol key. With flags, disallowed records are
 * dropped. When the owner is not pending and the record has a directed-delayed top view, active
 * requires the display settings to be not displayed and the panel settings to be enabled, and the
 * owner is marked shown. In every other case, the owner's current active flag is used.
 */
package norveza;

import feature.integratedticket.marketdepth.AbstractTradeListener;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.RecordEvent;
import jclient.TopView;

class ClickTraderQuoteListener extends AbstractTradeListener {
   final Contract2 quote;
   final ClickTraderContext2 owner;

   ClickTraderQuoteListener(ClickTraderContext2 owner, Contract2 quote) {
      this.owner = owner;
      this.quote = quote;
   }

   @Override
   public void onRecord(RecordEvent update) {
      int[] flags = ClickTrader.stateFlags();
      boolean primary = ((InstrumentState)update).getPermissions().allows(this.owner.getSymbolKey());
      boolean active;
      if (flags == null) {
         active = primary;
      } else {
         if (!primary) {
            return;
         }

         if (!ClickTraderContext2.isPending(this.owner) && ((InstrumentState)update).hasTopView(TopView.DIRECTED_DELAYED)) {
            active = !ClickTraderContext2.displaySettingsOf(this.owner).isDisplayed() && ClickTraderContext2.panelSettingsOf(this.owner).isEnabled();
            ClickTraderContext2.markShown(this.owner, true);
         } else {
            active = ClickTraderContext2.isActive(this.owner);
         }
      }

      ClickTraderContext2.updateQuote(this.owner, this.quote, (InstrumentState)update, active);
   }
}
