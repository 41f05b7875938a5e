package jtable.export;

/** Runs when the hint's countdown ends: closes the hint window. */
class HintCloseTask implements Runnable {

   final HintWindow window;

   HintCloseTask( HintWindow window) {
      this.window = window;
   }

   @Override
   public void run() {
      window.setVisible( false);
      window.dispose();
   }
}
