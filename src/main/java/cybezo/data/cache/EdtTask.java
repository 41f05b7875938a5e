package cybezo.data.cache;

import java.util.Date;

import solleza.xml.Query;

/**
 * A pending request of a graph for more bar data: the query it sends, and how far it reaches
 * before its before date (the pre length) and after its after date (the post length), in
 * milliseconds. The query cache makes shorter tasks for the same data wait for the longest one.
 */
public class EdtTask
{
  public EdtTask( Query request0, Date beforeDate0, long preLength0, Date afterDate0, long postLength0 )
  {
    request = request0;
    beforeDate = beforeDate0;
    preLength = preLength0;
    afterDate = afterDate0;
    postLength = postLength0;
  }

  /** The query that asks for the data. */
  public Query getRequest( )
  {
    return request;
  }

  /** Data is wanted up to this time; null when nothing before is wanted. */
  public Date getBeforeDate( )
  {
    return beforeDate;
  }

  /** How far before the before date data is wanted; 0 for none. */
  public long getPreLength( )
  {
    return preLength;
  }

  /** Data is wanted from this time on; null when nothing after is wanted. */
  public Date getAfterDate( )
  {
    return afterDate;
  }

  /** How far after the after date data is wanted; 0 for none. */
  public long getPostLength( )
  {
    return postLength;
  }

  @Override
  public String toString( )
  {
    return "EdtTask[before=" + beforeDate + " pre=" + preLength + " after=" + afterDate + " post=" + postLength + "]";
  }

  private final Query request;
  private final Date beforeDate;
  private final long preLength;
  private final Date afterDate;
  private final long postLength;
}
