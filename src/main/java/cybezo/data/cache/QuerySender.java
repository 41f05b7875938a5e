package cybezo.data.cache;

import java.util.List;

import solleza.Validator;
import solleza.xml.Query;

/**
 * Sends the bar data queries of the graph cache: it builds the queries a pending task needs,
 * resends a query from a later time, and holds the builders of the data the queries return.
 */
interface QuerySender
{
  /** Adds the queries the task still needs to the outgoing list. */
  void addQueries( EdtTask task, List< Query > queries );

  /** The query for the data before the task's before date. */
  Query createPreQuery( EdtTask task );

  /** The query for the data after the task's after date. */
  Query createPostQuery( EdtTask task );

  /** Sends the query again, for data from the given time on. */
  void resend( Query query, long timestampMin );

  /** The builders of the data of the queries, by query id. */
  Validator getValidator( );
}
