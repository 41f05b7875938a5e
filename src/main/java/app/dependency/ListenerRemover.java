/*
 * Handle that undoes a single subscription: when destroyed, it unsubscribes one listener from one
 * key of a DependencyCache.
 */
package app.dependency;

import com.ib.jolt.util.Destroyable;

class ListenerRemover implements Destroyable {
      final Object key;
      final Callback listener;
      final DependencyCache cache;

      ListenerRemover(DependencyCache c, Object k, Callback l) {
            this.cache = c;
            this.key = k;
            this.listener = l;
      }

      @Override
      public void destroy() {
            this.cache.unsubscribe(this.key, this.listener);
      }   
}
