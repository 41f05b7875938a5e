package feature.configure.order;

import feature.clearing.ClearingEvent;

import javax.swing.SwingUtilities;

import jalrotor.models.Callback;

import jfix.ColumnFilter;

import jutils.LoadingCache;

/**
 * Clearing lists by security type, kept in a cache per thread and loaded from the server on
 * first use.
 */
public final class ClearingSetting {
   private static final ThreadLocalDefaults CACHES = new ThreadLocalDefaults();

   private ClearingSetting() {
   }

   /** The per-thread caches; get() gives the calling thread's cache. */
   static ThreadLocal<LoadingCache<ColumnFilter, ClearingEvent>> getCache2() {
      return CACHES;
   }

   /**
    * Fetches the clearing list of the type on the event thread and hands it to the callback; a
    * null callback only loads the list into the cache.
    */
   public static void runOnEdt(ColumnFilter type, Callback callback) {
      Callback target = callback != null ? callback : value -> { };
      SwingUtilities.invokeLater(new DispatchTask(type, target));
   }

   /**
    * True when the clearing list already loaded for the type has entries. A list not loaded yet
    * is requested, and counts as unsupported until it arrives.
    */
   public static boolean supports(ColumnFilter type) {
      ClearingEvent list = CACHES.get().get(type);
      if (list == null) {
         runOnEdt(type, null);
         return false;
      }
      return !list.isEmpty();
   }
}
