/*
 * A Runnable that fires three navigator events in fixed order when run: navigation rules first,
 * then tape interval, then status message, all on the thread running it.
 */
package feature.tape.navigation;

class NavigationEventDispatcher implements Runnable {
   final ColumnTapeNavigator navigator;

   NavigationEventDispatcher(ColumnTapeNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public void run() {
      this.navigator.fireEvent(TapeNavigationEvent.EventType.NAVIGATION_RULES);
      this.navigator.fireEvent(TapeNavigationEvent.EventType.TAPE_INTERVAL);
      this.navigator.fireEvent(TapeNavigationEvent.EventType.STATUS_MESSAGE);
   }
}
