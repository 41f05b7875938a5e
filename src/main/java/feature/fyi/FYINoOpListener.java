/*
 * Notifier with no payload whose add, remove and publish all do nothing, so listeners are never
 * kept or called.
 */
package feature.fyi;

import jutils.Listener;
import jutils.Notifier;

final class FYINoOpListener extends Notifier<Void> {
   @Override
   public void addListener(Listener<Void> listener) {
   }

   @Override
   public void removeListener(Listener<Void> listener) {
   }

   @Override
   public void publish(Void data) {
   }
}
