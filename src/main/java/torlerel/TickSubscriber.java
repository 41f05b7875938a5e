package torlerel;

/**
 * Follows a contract's page cache (dividends, prices by view): told on every change of the cached
 * values.
 */
public interface TickSubscriber
{
   /** Whether the subscriber wants frozen rather than live data. */
   boolean isFrozen();

   /** The cache's values changed. */
   void onUpdate(PageCache cache);
}
