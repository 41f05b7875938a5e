/*
 * Runnable that looks up the navigator's menu action only when run, not at construction, and runs
 * it on the calling thread.
 */
package feature.tape.navigation;

class TapeMenuRunner implements Runnable {
   final ColumnTapeNavigator navigator;

   TapeMenuRunner(ColumnTapeNavigator navigator) {
      this.navigator = navigator;
   }

   @Override
   public void run() {
      ColumnTapeNavigator.getMenuAction(this.navigator).run();
   }
}
