/*
 * Manages the market-data subscription of one security for a QuoteList. subscribe returns at once
 * if already subscribed or not enabled, asks the list's controller whether the security may be
 * subscribed, then subscribes with a selector for the controller's mode and adds the security to
 * the session's watch list. Record changes retry subscribe while the controller still tracks the
 * security. destroy removes this listener and unsubscribes only if a subscription was made.
 */
package trader.order.confirm.muni;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.RecordListener;
import jclient.record.RecordBase;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

class ComparableBondsSubscriber extends RecordBase implements RecordListener, Disposable {
   private final Contract2 security;
   final QuoteList quoteList;
   /**
    * Must be true for subscribe to act; it is fixed at construction.
    */
   private boolean enabled;
   /**
    * Guards against subscribing twice and tells destroy whether an unsubscribe is needed.
    */
   private boolean subscribed;

   public ComparableBondsSubscriber(QuoteList quoteList, Contract2 security, boolean enabled, boolean subscribeNow) {
      this.quoteList = quoteList;
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      this.security = security;
      if(flags != null) {
         this.enabled = enabled;
         // With subscribeNow false, the first subscription waits for a record change.
         if(!subscribeNow) {
            return;
         }
      }

      this.subscribe();
   }

   @Override
   public void destroy() {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      this.security.recordListeners().remove(this);
      if(flags != null) {
         if(!this.subscribed) {
            return;
         }

         // Unsubscribes only after a successful subscribe, matching the subscribed flag.
         this.security.marketData().unsubscribe(this);
      }

      this.subscribed = false;
   }

   @Override
   public void onRecordChanged(RecordEvent event) {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      if(flags != null) {
         // Changes for a security the controller no longer tracks are ignored.
         if(!QuoteList.controllerOf(this.quoteList).isTracked(this.security)) {
            return;
         }
      }

      this.subscribe();
   }

   private void subscribe() {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      boolean proceed = this.subscribed;
      if(flags != null) {
         if(proceed) {
            return;
         }

         proceed = this.enabled;
      }

      ConfirmController controller;
      if(flags != null) {
         if(!proceed) {
            return;
         }

         controller = QuoteList.controllerOf(this.quoteList);
         if(flags == null) {
            controller.getSession().watchList().add(this.security);
            return;
         }

         // The controller has the last word; a refusal leaves subscribed false, so a later record
         // change can try again.
         proceed = controller.canSubscribe(this.security);
      }

      if(!proceed) {
         return;
      }

      // The flag is set before the market-data call, so any later call returns at once.
      this.subscribed = true;
      this.security.marketData().subscribe(MuniQuoteSelector.forMode(QuoteList.controllerOf(this.quoteList).getMode()), this);
      controller = QuoteList.controllerOf(this.quoteList);
      controller.getSession().watchList().add(this.security);
   }
}
