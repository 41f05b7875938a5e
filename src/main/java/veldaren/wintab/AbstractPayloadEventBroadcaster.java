package veldaren.wintab;

import feature.event.PayloadEvent;
import feature.event.PayloadEventListener;
import feature.event.PayloadEventQueue;

import java.awt.Component;

import jutils.StringUtils;

/**
 * An event broadcaster that is linked to the payload event queue: the wintab events it publishes from its own
 * source component are posted to the queue, and wintab payload events from other sources are broadcast to its
 * listeners.
 *
 */
public abstract class AbstractPayloadEventBroadcaster extends AbstractEventBroadcaster implements PayloadEventListener {

   /**
    * Returns the component that is the source of this broadcaster's own events.
    *
    * @return the component
    */
   protected abstract Component getEventSource();

   @Override
   public void handlePayloadEvent(PayloadEvent event) {
      onPayload(event);
   }

   @Override
   protected void publishTo(WintabEvent event, Object source) {
      // Local listeners are scheduled first. The event goes to the queue only if it is a payload
      // event from this broadcaster's own source component.
      super.publishTo(event, source);
      forwardToQueue(event);
   }

   /**
    * Returns <code>true</code> if the event comes from the source component of this broadcaster.
    *
    * @param event the event
    * @return <code>true</code> if the event comes from the source component of this broadcaster
    */
   protected boolean matchesSource(PayloadEvent event) {
      // Identity comparison: a different component never matches, even if it is equal.
      return event.getSourceComponent() == getEventSource();
   }

   /**
    * Publishes the event with itself as source.
    *
    * @param event the event
    */
   protected void broadcast(WintabEvent event) {
      publishTo(event, event);
   }

   private void onPayload(PayloadEvent event) {
      // Events from the own source are skipped, so an event this broadcaster posted to the queue
      // is not broadcast back to its listeners.
      if (!(event instanceof WintabEvent) || matchesSource(event))
         return;
      WintabEvent wintabEvent = (WintabEvent)event;
      // The rebroadcast runs later. Its publishTo does not post the event to the queue again,
      // because it does not match the source.
      StringUtils.invokeLater((Runnable)()->broadcastLater(wintabEvent));
   }

   private void forwardToQueue(WintabEvent event) {
      PayloadEvent forwardable = event instanceof PayloadEvent ? (PayloadEvent)event : null;
      if (forwardable != null && matchesSource(forwardable)) {
         PayloadEventQueue.post(forwardable);
      }
   }

   private void broadcastLater(WintabEvent event) {
      broadcast(event);
   }
}
