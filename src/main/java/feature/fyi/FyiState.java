package feature.fyi;

import java.util.List;

/**
 * The monitoring, selection and subscription state of the session's FYI notifications.
 */
interface FyiState {

   /** Opens the subscription and hands arriving items on. */
   void start();

   /** Closes the subscription and drops the items held back. */
   void stop();

   /** Keeps the subscription open but holds arriving items back. */
   void pause();

   /** Hands on the items held back and those that arrive from now on. */
   void resume();

   /** Whether monitoring was started and not stopped. */
   boolean isEnabled();

   /** Whether arriving items are handed on now (started and not paused). */
   boolean isActive();

   /** The number of items held back while paused. */
   int getPendingCount();

   /** The item the user opened; null when none is. */
   void setSelectedItem(String id);

   void addItem(FyiItem item);

   void removeItem(FyiItem item);

   void markDisclaimerRead(FyiType type);

   void updateSubscription(FyiType type, boolean subscribe);

   void applyUpdates(List<FyiUpdate> updates);
}
