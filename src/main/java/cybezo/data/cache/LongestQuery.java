/*
 * Immutable record of the current longest query for one lookup key: the task it came from, the
 * query that was sent and that query's length.
 */
package cybezo.data.cache;

import solleza.xml.Query;

class LongestQuery
{
  public Query getQuery( )
  {
    return query;
  }

  public long getLength( )
  {
    return length;
  }

  public EdtTask getSource( )
  {
    return source;
  }

  LongestQuery( EdtTask source0, Query query0, long length0 )
  {
    source = source0;
    query = query0;
    length = length0;
  }

  private final Query query;

  private final long length;

  private final EdtTask source;
}
