/*
 * Base for cached items: it keeps a reference count plus queued, ready and expired flags and a
 * timestamp, which callers change through plain setters. acquire and release pair up around each
 * use, and isInUse reports whether any holder remains. The other cache classes read the static
 * keys array before they branch.
 */
package cybezo.data.cache;

import jutils.EntryKey;

public abstract class CacheEntry implements Cloneable
{
  // Never null once the class is initialised, so the checks against it always take the same branch
  private static String[ ] keys;

  static
  {
    if( getKeys( ) == null )
    {
      setKeys( new String[ 1 ] );
    }
  }

  public int getRefCount( )
  {
    return refCount;
  }

  /**
   * Reports whether refCount is positive; for example, a count of 2 gives true and 0 gives false.
   */
  public boolean isInUse( )
  {
    String[ ] foo = getKeys( );
    int tmp1 = refCount;
    if( foo != null )
    {
      tmp1 = tmp1 > 0 ? 1 : 0;
    }
    return ( tmp1 & 1 ) != 0;
  }

  public boolean isQueued( )
  {
    return queued;
  }

  public boolean isReady( )
  {
    return ready;
  }

  public boolean isExpired( )
  {
    return expired;
  }

  public EntryKey getKey( )
  {
    return key;
  }

  public long getTimestamp( )
  {
    return timestamp;
  }

  public void setQueued( boolean queued0 )
  {
    queued = queued0;
  }

  public void setReady( boolean ready0 )
  {
    ready = ready0;
  }

  public void setExpired( boolean expired0 )
  {
    expired = expired0;
  }

  public void setTimestamp( long timestamp0 )
  {
    timestamp = timestamp0;
  }

  private int refCount = 0;

  private boolean queued = false;

  private boolean ready = false;

  private boolean expired;

  private final EntryKey key;

  private long timestamp;

  public CacheEntry( EntryKey key0 )
  {
    key = key0;
  }

  public void acquire( )
  {
    ++refCount;
  }

  /**
   * Decrements only while the entry is in use, so an extra release leaves the count at zero
   * instead of taking it negative.
   */
  public void release( )
  {
    String[ ] foo = getKeys( );
    CacheEntry tmp1 = this;
    if( foo != null )
    {
      if( !tmp1.isInUse( ) )
      {
        return;
      }
      tmp1 = this;
    }
    --tmp1.refCount;
  }

  @Override
  public CacheEntry clone( )
  {
    try
    {
      return ( CacheEntry ) super.clone( );
    }
    catch( CloneNotSupportedException e )
    {
      return null;
    }
  }

  @Override
  public String toString( )
  {
    return "q=" + queued + ",r=" + ready + ",e=" + expired;
  }

  public static void setKeys( String[ ] keys0 )
  {
    keys = keys0;
  }

  public static String[ ] getKeys( )
  {
    return keys;
  }
}
