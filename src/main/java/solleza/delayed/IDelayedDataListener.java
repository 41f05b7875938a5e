package solleza.delayed;

import java.awt.Window;

import feature.mdbuttons.MdButtonSet;

import solleza.xml.Query;
import solleza.xml.QueryError;

/**
 * Receives the outcome of a query the server refused for lack of realtime market data
 * permissions: whether to go on with delayed data, or the final failure. The window is the one
 * the user is asked over about delayed data.
 */
public interface IDelayedDataListener {

  /** The window a question about delayed data is shown over; null for none. */
  Window getParentWindow();

  /** The buttons the question about delayed data offers. */
  MdButtonSet getButtonSet();

  /**
   * The query was refused with the error; delayedAllowed tells whether delayed data may be used
   * instead.
   */
  void onQueryError(Query query, QueryError error, boolean delayedAllowed);

  /** The query failed for good with the error. */
  void onQueryFailed(Query query, QueryError error);
}
