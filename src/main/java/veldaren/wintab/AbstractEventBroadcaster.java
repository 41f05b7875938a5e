package veldaren.wintab;

import com.ib.jolt.util.Destroyable;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.Consumer;

import jutils.StringUtils;

/**
 * Keeps wintab event listeners and notifies them of published events asynchronously.
 *
 */
public abstract class AbstractEventBroadcaster implements TabletRegistry, Destroyable {

   private final Set<WintabEventListener> listeners;
   private final Consumer<WintabEvent> consumer;

   /** Creates a broadcaster without listeners. */
   public AbstractEventBroadcaster() {
      // A copy-on-write set lets a listener add or remove listeners while being notified without a
      // ConcurrentModificationException. Adding the same listener twice keeps one entry.
      listeners = new CopyOnWriteArraySet<>();
      // Created once, so getCallback always returns the same consumer, and it can be removed from
      // wherever it was registered.
      consumer = this::republish;
   }

   @Override
   public void addListener(WintabEventListener listener) {
      listeners.add(listener);
   }

   @Override
   public void removeListener(WintabEventListener listener) {
      listeners.remove(listener);
   }

   /**
    * Returns a consumer which publishes the events it receives.
    *
    * @return a consumer which publishes the events it receives
    */
   public Consumer<WintabEvent> getCallback() {
      return consumer;
   }

   /**
    * Publishes an event with this broadcaster as its source.
    *
    * @param event an event to be fired
    */
   public final void publish(WintabEvent event) {
      publishTo(event, this);
   }

   /**
    * The source is not used here. Subclasses override this to forward events elsewhere as well.
    */
   protected void publishTo(WintabEvent event, Object source) {
      dispatchAsync(event);
   }

   /**
    * Dispatches an event later.
    *
    * @param event the event
    */
   private void dispatchAsync(WintabEvent event) {
      // Listeners are never called from inside publish; they run later through
      // StringUtils.invokeLater.
      StringUtils.invokeLater((Runnable)()->fireEvent(event));
   }

   /**
    * Notifies each registered listener of the event.
    *
    * @param event the notification event
    */
   private void notifyListeners(WintabEvent event) {
      // The iterator works on a snapshot, so a listener removed during this pass still gets this
      // event.
      Iterator<WintabEventListener> i = listeners.iterator();
      while (i.hasNext()) {
         i.next().onWintabEvent(event);
      }

   }

   @Override
   public void destroy() {
      // After destroy, events still published reach no listener.
      listeners.clear();
   }

   public void fireEvent(WintabEvent event) {
      notifyListeners(event);
   }

   private void republish(WintabEvent event) {
      publish(event);
   }
}
