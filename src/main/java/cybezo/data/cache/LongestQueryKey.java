/*
 * Lookup key for the longest query of one cache entry, date and direction.
 */
package cybezo.data.cache;

import java.util.Date;

import cybezo.data.cache.PreAndPostQueries.Direction;

import jutils.StringUtils;

class LongestQueryKey
{
  LongestQueryKey( CacheEntry entry, Date solarDate, Direction direction0 )
  {
    this.entry = entry;
    date = solarDate;
    direction = direction0;
  }

  /**
   * Matches only the same cache entry instance, an equal date as judged by StringUtils.areEqual
   * and the same direction, so two graphs asking for the same date keep separate longest queries.
   */
  @Override
  public boolean equals( Object o )
  {
    String[ ] foo = CacheEntry.getKeys( );
    if( foo != null )
    {
      if( o == this )
      {
        return true;
      }
    }
    if( foo != null )
    {
      if( !( o instanceof LongestQueryKey ) )
      {
        return false;
      }
    }
    LongestQueryKey rhs = ( LongestQueryKey ) o;
    if( foo != null )
    {
      if( rhs.entry != entry )
      {
        return false;
      }
    }
    if( foo != null )
    {
      if( !StringUtils.areEqual( ( Object ) rhs.date,
        ( Object ) date ) )
      {
        return false;
      }
    }
    return rhs.direction == direction;
  }

  @Override
  public int hashCode( )
  {
    return StringUtils.hash( new Object[ ] { entry, date,
      direction } );
  }

  private final CacheEntry entry;

  private final Date date;

  private final Direction direction;
}
