package feature.spreadscanner.filter;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;

/**
 * A spread scanner window opened for one instrument; destroying it closes the window and runs the
 * clean-up tasks registered with it.
 */
class ScannerWindow {
   /** The underlying the window scans spreads of. */
   final Contract2 instrument;
   private final Window window;
   private final List<Runnable> onDestroy = new CopyOnWriteArrayList<>();
   private volatile boolean destroyed;

   ScannerWindow(Contract2 instrument, Window window) {
      this.instrument = instrument;
      this.window = window;
   }

   /** Registers a task run once when the window is destroyed, e.g. dropping a subscription. */
   void addDestroyTask(Runnable task) {
      onDestroy.add(task);
   }

   boolean isDestroyed() {
      return destroyed;
   }

   /** Closes the window and runs the clean-up tasks; later calls do nothing. */
   void destroy() {
      if (destroyed) {
         return;
      }
      destroyed = true;
      for (Runnable task : onDestroy) {
         task.run();
      }
      onDestroy.clear();
      if (window != null) {
         window.dispose();
      }
   }
}
