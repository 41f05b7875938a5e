/*
 * Holds one chart graph under a cache key; two entries are equal when they hold the very same
 * graph object, whatever their keys, counts or flags.
 */
package cybezo.data.cache;

import solleza.freechartbridge.ChartGraph;

import jutils.EntryKey;

public class GraphCacheEntry extends CacheEntry
{
  public ChartGraph getGraph( )
  {
    return graph;
  }

  public GraphCacheEntry( EntryKey key0, ChartGraph graph0 )
  {
    super( key0 );
    graph = graph0;
  }

  @Override
  public boolean equals( Object obj )
  {
    boolean tmp2 = false;
    String[ ] foo = CacheEntry.getKeys( );
    boolean tmp1 = obj instanceof GraphCacheEntry;
    if( foo != null )
    {
      if( tmp1 )
      {
        GraphCacheEntry rhs = ( GraphCacheEntry ) obj;
        tmp2 = graph == rhs.graph;
      }
      tmp1 = tmp2;
    }
    return tmp1;
  }

  private final ChartGraph graph;
}
