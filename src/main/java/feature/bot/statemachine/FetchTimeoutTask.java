/*
 * Timeout action scheduled by BotQuoteDataFetcher.subscribe: unless the fetcher is destroyed, it
 * sets pending, cancels the update timer and dispatches a timeout update, so onDataChanged logs
 * and finishes.
 */
package feature.bot.statemachine;

import java.util.concurrent.atomic.AtomicBoolean;

class FetchTimeoutTask implements Runnable {
   final BotQuoteDataFetcher fetcher;

   FetchTimeoutTask(BotQuoteDataFetcher fetcher) {
      this.fetcher = fetcher;
   }

   @Override
   public void run() {
      String marker = Owner.marker();
      AtomicBoolean flag = BotQuoteDataFetcher.destroyedFlag(this.fetcher);
      if (marker != null) {
         if (flag.get()) {
            return;
         }

         flag = BotQuoteDataFetcher.pendingFlag(this.fetcher);
      }

      flag.set(true);
      BotQuoteDataFetcher.updateTimerOf(this.fetcher).cancel();
      BotQuoteDataFetcher.dispatch(this.fetcher, true);
   }
}
