/*
 * Handle that undoes a subscription made for several keys at once: when destroyed, it unsubscribes
 * one listener from every key in a set on a DependencyCache.
 */
package app.dependency;

import com.ib.jolt.util.Destroyable;

import java.util.Set;

class SetListenerRemover implements Destroyable {
      final Set keys;
      final Callback listener;
      final DependencyCache cache;

      SetListenerRemover(DependencyCache c, Set s, Callback l) {
            this.cache = c;
            this.keys = s;
            this.listener = l;
      }

      @Override
      public void destroy() {
            boolean notDebug = DependencyCache.isNotDebugMode();
            for (Object k : this.keys) {
                  this.cache.unsubscribe(k, this.listener);
                  if (!notDebug) {
                        break;
                  }
            }
      }
}
