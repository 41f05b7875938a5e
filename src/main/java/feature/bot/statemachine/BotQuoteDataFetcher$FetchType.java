package feature.bot.statemachine;

/**
 * How quote data is fetched: one recent snapshot, after which the fetcher is destroyed, or a
 * subscription that keeps observing the market book.
 */
public enum BotQuoteDataFetcher$FetchType {
   RecentSnapshot(true, true, false),
   Subscription(false, false, true);

   private final boolean snapshot;
   private final boolean automaticDestroy;
   private final boolean observingStart;

   BotQuoteDataFetcher$FetchType(boolean snapshot, boolean automaticDestroy, boolean observingStart) {
      this.snapshot = snapshot;
      this.automaticDestroy = automaticDestroy;
      this.observingStart = observingStart;
   }

   /** Whether the data is requested as a snapshot. */
   public boolean requestSnapshot() {
      return snapshot;
   }

   /** Whether the fetcher is destroyed once the data has arrived. */
   public boolean requiresAutomaticDestroy() {
      return automaticDestroy;
   }

   /** Whether observing the market book starts at once. */
   public boolean requiresObservingStart() {
      return observingStart;
   }
}
