/*
 * Caches an indicator together with the chart graphs and calculators built for it. Equality
 * compares the graph arrays element by element by reference and the indicator by reference;
 * calculators, key and flags play no part. toString gives only the indicator's runtime class.
 */
package cybezo.data.cache;

import com.ib.support.indicator.WindowedIndicator;

import solleza.calculators.Calculator;
import solleza.freechartbridge.ChartGraph;

import jutils.EntryKey;

public class IndicatorCacheEntry extends CacheEntry
{
  public ChartGraph[ ] getGraphs( )
  {
    return graphs;
  }

  public Calculator[ ] getCalculators( )
  {
    return calculators;
  }

  public WindowedIndicator getIndicator( )
  {
    return indicator;
  }

  public IndicatorCacheEntry( EntryKey key0, ChartGraph[ ] graphs0,
    Calculator[ ] calculators0, WindowedIndicator indicator0 )
  {
    super( key0 );
    graphs = graphs0;
    calculators = calculators0;
    indicator = indicator0;
  }

  @Override
  public boolean equals( Object obj )
  {
    String[ ] foo = CacheEntry.getKeys( );
    boolean result = false;
    boolean tmp1 = obj instanceof IndicatorCacheEntry;
    if( foo != null )
    {
      if( tmp1 )
      {
        IndicatorCacheEntry rhs = ( IndicatorCacheEntry ) obj;
        // Arrays of different length never match, so the element loop runs only when the lengths
        // agree; for example, [g1,g2] against [g1,g3] stops at index 1 and gives false.
        boolean sameLength = graphs.length == rhs.graphs.length;
        boolean sameGraphs = false;
        if( sameLength )
        {
          sameGraphs = true;
          for( int i = 0; i < graphs.length; ++i )
          {
            if( graphs[ i ] != rhs.graphs[ i ] )
            {
              sameGraphs = false;
              break;
            }
          }
        }
        boolean sameIndicator = indicator == rhs.indicator;
        result = sameLength && sameGraphs && sameIndicator;
      }
      tmp1 = result;
    }
    return tmp1;
  }

  @Override
  public String toString( )
  {
    return "" + ( ( Object ) indicator ).getClass( );
  }

  private final ChartGraph[ ] graphs;

  private final Calculator[ ] calculators;

  private final WindowedIndicator indicator;
}
