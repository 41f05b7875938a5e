/*
 * Holds the set of pending tasks; equal tasks collapse into one through the HashSet, and
 * getQueries returns a read-only view that reflects later changes. The three remove methods behave
 * identically.
 */
package cybezo.data.cache;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

public class QueryStore
{
  public Collection< EdtTask > getQueries( )
  {
    return Collections.unmodifiableCollection( queries );
  }

  // Returns true while no queries are stored
  public boolean isEmpty( )
  {
    return queries.isEmpty( );
  }

  void removeQuery( EdtTask query )
  {
    queries.remove( query );
  }

  void discardQuery( EdtTask query )
  {
    queries.remove( query );
  }

  void dropQuery( EdtTask query )
  {
    queries.remove( query );
  }

  void addQuery( EdtTask query )
  {
    queries.add( query );
  }

  void clear( )
  {
    queries.clear( );
  }

  private final Collection< EdtTask > queries = new HashSet< EdtTask >( );
}
