/*
 * Coordinates pre- and post-queries so that for each cache entry, date and direction only the
 * longest pending query is sent while shorter ones wait. tryAddQuery checks which directions a
 * task needs, and replaceLongest either installs or defers it for each. resolveWaiting later
 * releases the waiting tasks when a reply for the longest query arrives. Three maps share one
 * lookup key: the current longest, the tasks waiting behind it, and the reverse index from the
 * sent query's key. clear empties all three and the store.
 */
package cybezo.data.cache;

import solleza.MissingContractDetailsColumn;
import solleza.Validator;
import solleza.data.BaseSeries;
import solleza.xml.Query;
import solleza.xml.QueryKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import cybezo.data.cache.PreAndPostQueries.Direction;

import jutils.CalendarDate;
import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringJoiner2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class QueryCache
{
  QueryCache( QueryStore queryStore0 )
  {
    queryStore = queryStore0;
  }

  /**
   * A pre-query is needed only for a nonzero pre length with a before date after the 1980 cutoff;
   * a zero length or a null before date gives false.
   */
  boolean isPreQueryNeeded( EdtTask currentQuery )
  {
    String[ ] foo = CacheEntry.getKeys( );
    long preLength = currentQuery.getPreLength( );
    if( preLength != 0L )
    {
      Date queryBefore = currentQuery.getBeforeDate( );
      if( foo != null )
      {
        if( queryBefore == null )
        {
          return false;
        }
        queryBefore = currentQuery.getBeforeDate( );
      }
      // 315532800000 ms is 1980-01-01 UTC
      long qbTime = queryBefore.getTime( );
      return qbTime > 315532800000L;
    }
    return false;
  }

  /**
   * A post-query also needs its after date to lie in the past; for example, an after date one hour
   * ahead of CalendarDate.now() returns false.
   */
  boolean isPostQueryNeeded( EdtTask currentQuery )
  {
    String[ ] foo = CacheEntry.getKeys( );
    if( foo != null )
    {
      if( currentQuery.getPostLength( ) == 0L )
      {
        return false;
      }
    }
    Date queryAfter = currentQuery.getAfterDate( );
    if( foo != null )
    {
      if( queryAfter == null )
      {
        return false;
      }
      queryAfter = currentQuery.getAfterDate( );
    }
    // 315532800000 ms is 1980-01-01 UTC
    long qaTime = queryAfter.getTime( );
    if( qaTime < 315532800000L )
    {
      return false;
    }
    return currentQuery.getAfterDate( ).getTime( ) < CalendarDate.now( ).getTimeInMillis( );
  }

  /**
   * Returns the recorded longest query for the key, but discards the record when its query is no
   * longer in the list being sent, so a stale longest cannot hold back newer tasks.
   */
  private LongestQuery findLongest( LongestQueryKey lqkey, List< Query > queries )
  {
    String[ ] foo = CacheEntry.getKeys( );
    LongestQuery longest = longestQueries.get( lqkey );
    if( foo != null )
    {
      if( longest != null )
      {
        if( !queries.contains( longest.getQuery( ) ) )
        {
          longestQueries.remove( lqkey );
          longest = null;
        }
      }
    }
    return longest;
  }

  /**
   * Checks the pre direction first and then the post direction, calling replaceLongest for each
   * that applies; the task is dropped from the store either way, and the result tells whether
   * either direction was handled.
   */
  boolean tryAddQuery( CacheEntry dtl, EdtTask currentQuery, List< Query > queries,
                       QuerySender asi )
  {
    String[ ] foo = CacheEntry.getKeys( );
    boolean added = false;
    boolean tmp1 = isPreQueryNeeded( currentQuery );
    if( foo != null )
    {
      if( tmp1 )
      {
        added = true;
        replaceLongest( dtl, currentQuery, queries, asi, Direction.PRE );
      }
      tmp1 = isPostQueryNeeded( currentQuery );
    }
    if( foo != null )
    {
      if( tmp1 )
      {
        added = true;
        replaceLongest( dtl, currentQuery, queries, asi, Direction.POST );
      }
      queryStore.dropQuery( currentQuery );
      tmp1 = added;
    }
    return tmp1;
  }

  private void replaceLongest( CacheEntry requestingGraph, EdtTask endingQuery,
                               List< Query > queries, QuerySender asi, Direction direction )
  {
    long queryLength = direction.length( endingQuery );
    String[ ] foo = CacheEntry.getKeys( );
    // The key is built from the before date for both directions, so a task's pre and post entries
    // differ only by direction.
    LongestQueryKey lqkey = new LongestQueryKey( requestingGraph,
      endingQuery.getBeforeDate( ), direction );
    LongestQuery longest = findLongest( lqkey, queries );
    // An existing longest that is at least as long already covers this task, so the task waits
    // instead of sending; for example, with lengths 500 and 300 the 500 query stays and the 300
    // one is parked.
    if( longest != null && longest.getLength( ) >= queryLength )
    {
      LogUtils.log( LOG, DebugArea.QUERY, Level.FINER,
        this, "Waiting for longer " + direction + " query",
        longest.getLength( ), queryLength );
      waitingList( lqkey ).add( endingQuery );
      if( foo != null )
      {
        return;
      }
    }
    String oldId = null;
    // A shorter previous longest is taken off the send list, and its source task is parked so that
    // it is resent when the new query's reply is resolved.
    if( longest != null )
    {
      this.queriesByKey.remove( longest.getQuery( ).getQueryKey( ) );
      queries.remove( longest.getQuery( ) );
      oldId = longest.getQuery( ).getKey( ).getId( );
      waitingList( lqkey ).add( longest.getSource( ) );
      LogUtils.log( LOG, DebugArea.QUERY, Level.FINER,
        this, "Removing previous longest ", direction,
        longest.getQuery( ).getQueryKey( ), longest.getLength( ) );
    }
    direction.createQuery( asi, endingQuery, queries );
    Query query = queries.get( queries.size( ) - 1 );
    String newId = query.getKey( ).getId( );
    if( !StringJoiner2.isEmpty( oldId ) )
    {
      // Hand the data of the replaced query over to the new one
      Validator validator = asi
        .getValidator( );
      BaseSeries oldData = validator.lookup( oldId )
        .getSeries( );
      MissingContractDetailsColumn builder2 = validator
        .obtain( newId );
      BaseSeries newData = builder2.getSeries( );
      // Old data is copied only when the new query has no series yet, so an already filled new
      // series is never overwritten.
      if( oldData != null )
      {
        if( newData == null )
        {
          builder2.setSeries( oldData );
        }
      }
    }
    // The new query becomes the longest for this key and is indexed by its own key, so its reply
    // can find the lookup key again.
    longest = new LongestQuery( endingQuery, query, queryLength );
    longestQueries.put( lqkey, longest );
    queriesByKey.put( query.getKey( ), lqkey );
    LogUtils.log( LOG, DebugArea.QUERY, Level.FINER,
      this, "Set new longest ", direction,
      longest.getQuery( ).getQueryKey( ), longest.getLength( ) );
  }

  /**
   * Returns the container of queries waiting for the ending query, creating it if needed.
   *
   * @param lqkey
   *        Query key.
   *
   * @return List of waiting queries.
   */
  private List< EdtTask > waitingList( LongestQueryKey lqkey )
  {
    String[ ] foo = CacheEntry.getKeys( );
    List< EdtTask > waitingList = waitingQueries.get( lqkey );
    if( foo != null )
    {
      if( waitingList == null )
      {
        waitingList = new ArrayList< EdtTask >( );
        waitingQueries.put( lqkey, waitingList );
      }
    }
    return waitingList;
  }

  /**
   * Picks the waiting task with the greatest pre length (the first one on ties), takes it off the
   * waiting list and puts it back in the store to be sent again; an empty list gives false.
   */
  private boolean dropShorterPreQuery( List< EdtTask > waitingQueries )
  {
    EdtTask shorterQuery = null;
    String[ ] foo = CacheEntry.getKeys( );
    for( EdtTask query : waitingQueries )
    {
      if( foo == null )
      {
        break;
      }
      if( shorterQuery == null || query.getPreLength( ) > shorterQuery.getPreLength( ) )
      {
        shorterQuery = query;
      }
    }
    if( shorterQuery != null )
    {
      LogUtils.log( LOG, DebugArea.QUERY, Level.FINE,
        this, "Trying shorter pre-query", shorterQuery );
      waitingQueries.remove( shorterQuery );
      queryStore.addQuery( shorterQuery );
    }
    return shorterQuery != null;
  }

  /**
   * True only for an error text starting with "invalid step" whose query key is the current
   * longest of some lookup key; a null message gives false.
   */
  boolean hasInvalidStepFor( QueryKey query, String errorMsg )
  {
    String[ ] foo = CacheEntry.getKeys( );
    if( foo != null )
    {
      if( errorMsg == null )
      {
        return false;
      }
    }
    if( foo != null )
    {
      if( !errorMsg.startsWith( "invalid step" ) )
      {
        return false;
      }
    }
    return queriesByKey.get( query ) != null;
  }

  /**
   * Asks the sender to append the queries of every stored task to one list; the loop walks an
   * array copy, so changes to the store during these calls do not disturb it.
   */
  List< Query > collectQueries( QuerySender asi )
  {
    String[ ] foo = CacheEntry.getKeys( );
    List< Query > result = new ArrayList< Query >( );
    Collection< EdtTask > q = queryStore.getQueries( );
    EdtTask[ ] tDtls = q
      .toArray( new EdtTask[ q.size( ) ] );
    for( EdtTask dtl : tDtls )
    {
      asi.addQueries( dtl, result );
      if( foo == null )
      {
        break;
      }
    }
    return result;
  }

  /**
   * Handles a reply for a sent query; the lookup key and the longest record are dropped first, so
   * a later task can become the new longest.
   */
  void resolveWaiting( QuerySender asi, QueryKey query, boolean endOfData,
                       long timestampMin, boolean shrunkDataRequest )
  {
    String[ ] foo = CacheEntry.getKeys( );
    LongestQueryKey ldtl = this.queriesByKey.remove( query );
    if( ldtl == null )
    {
      return;
    }
    longestQueries.remove( ldtl );
    List< EdtTask > waitingList = this.waitingQueries.get( ldtl );
    if( waitingList != null )
    {
      // After end of data on a shrunk request, one waiting task goes back to the store and the
      // method returns early, leaving the rest of the list for the next reply.
      if( endOfData && shrunkDataRequest )
      {
        if( dropShorterPreQuery( waitingList ) )
        {
          return;
        }
      }
      // While more data may exist, each waiting task's request is resent from timestampMin; at end
      // of data the tasks are simply discarded with the list.
      if( !endOfData )
      {
        LogUtils.log( LOG, DebugArea.QUERY, Level.FINE,
          this, "Handling queries waiting for the same data",
          query, waitingList.size( ) );
        for( EdtTask dtlWait : waitingList )
        {
          asi.resend( dtlWait.getRequest( ),
            timestampMin );
          if( foo == null )
          {
            break;
          }
        }
      }
      waitingList.clear( );
      this.waitingQueries.remove( ldtl );
    }
  }

  void clear( )
  {
    queryStore.clear( );
    queriesByKey.clear( );
    longestQueries.clear( );
    waitingQueries.clear( );
  }

  private final QueryStore queryStore;

  /**
   * Mapping from the key of each current longest query to its lookup key.
   */
  private final Map< QueryKey, LongestQueryKey > queriesByKey = new HashMap< QueryKey, LongestQueryKey >( );

  /**
   * Mapping from lookup key to the queries waiting for the ending data of the longest query.
   */
  private final Map< LongestQueryKey, List< EdtTask > > waitingQueries = new HashMap< LongestQueryKey, List< EdtTask > >( );

  /**
   * Mapping from lookup key to longest Query.
   */
  private final Map< LongestQueryKey, LongestQuery > longestQueries = new HashMap< LongestQueryKey, LongestQuery >( );

  private static final Logger LOG = LogManager
    .getLogger( QueryCache.class );
}
