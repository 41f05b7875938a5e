/*
 * Caches a bar graph together with the series it was drawn from, on top of the reference-counted
 * graph entry. Equality needs the same graph and the same series object, and toString joins the
 * series description with the inherited flag text.
 */
package cybezo.data.cache;

import solleza.data.BaseSeries;
import solleza.freechartbridge.ChartGraph;

import jutils.EntryKey;

public class BarGraphCacheEntry extends GraphCacheEntry
{
  public BaseSeries getData( )
  {
    return data;
  }

  public BarGraphCacheEntry( EntryKey key0, BaseSeries data0, ChartGraph graph0 )
  {
    super( key0, graph0 );
    data = data0;
  }

  /**
   * Only another BarGraphCacheEntry can match; it must pass the graph check of GraphCacheEntry and
   * hold the identical series object, not merely an equal one.
   */
  @Override
  public boolean equals( Object obj )
  {
    boolean tmp3 = false;
    String[ ] foo = CacheEntry.getKeys( );
    boolean tmp2 = obj instanceof BarGraphCacheEntry;
    if( foo != null )
    {
      if( tmp2 )
      {
        BarGraphCacheEntry rhs = ( BarGraphCacheEntry ) obj;
        boolean tmp1 = super.equals( obj );
        boolean sameData = data == rhs.data;
        if( foo != null )
        {
          tmp1 = tmp1 && sameData;
        }
        tmp3 = tmp1;
      }
      tmp2 = tmp3;
    }
    return tmp2;
  }

  @Override
  public String toString( )
  {
    return "BarGraph[" + data.getDescription( ) + "," + super.toString( ) + "]";
  }

  private final BaseSeries data;
}
