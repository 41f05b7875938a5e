package feature.fyi.lib.model;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the daemon threads a notification hub runs its callback tasks on, named after the hub.
 */
class ThreadFactoryImpl implements ThreadFactory {
   private static final AtomicInteger COUNT = new AtomicInteger();
   final ListenerHub<?> hub;

   ThreadFactoryImpl(ListenerHub<?> hub) {
      this.hub = hub;
   }

   @Override
   public Thread newThread(Runnable r) {
      Thread thread = new Thread(r, "fyi-listener-hub-" + COUNT.incrementAndGet());
      thread.setDaemon(true);
      return thread;
   }
}
