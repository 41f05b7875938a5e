package feature.fyi.lib.model;

/**
 * Told when the FYI model has loaded its first notifications and when the server's unread count
 * changes.
 */
public interface FyiModelListener {

   /** The first notifications of the subscription arrived. */
   void modelLoaded();

   /** The server reports a new number of unread notifications. */
   void unreadCountChanged(int count);
}
