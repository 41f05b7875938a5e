package cybezo.data.cache;

import belvalio.chart.TwsGraphSettings;

/**
 * Told when a graph cache drops an entry because no chart uses it any more.
 */
public interface GraphRemovedListener
{
  /**
   * @param entry the entry that left the cache
   * @param settings the settings of the graph the entry was kept for
   */
  void graphRemoved( CacheEntry entry, TwsGraphSettings settings );
}
