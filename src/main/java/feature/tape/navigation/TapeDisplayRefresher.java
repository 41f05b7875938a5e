/*
 * Runnable posted to the Swing event thread that refreshes the navigator reached through its
 * parent listener.
 */
package feature.tape.navigation;

class TapeDisplayRefresher implements Runnable {
   final TapeDisplayListener parent;

   TapeDisplayRefresher(TapeDisplayListener parent) {
      this.parent = parent;
   }

   @Override
   public void run() {
      this.parent.navigator.refresh();
   }
}
