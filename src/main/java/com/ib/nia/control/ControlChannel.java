package com.ib.nia.control;

import com.ib.nia.control.message.QueueMessage;
import com.ib.nia.service.CalendarService;

/**
 * The channel of the model service: its clock and calendar, and the queue its commands are sent
 * through.
 */
public interface ControlChannel {

   /** The current time of the model, in milliseconds. */
   long now();

   /** Same as {@link #now()}. */
   default long currentTime() {
      return now();
   }

   /** Same as {@link #now()}. */
   default long getTime() {
      return now();
   }

   /** The trading calendar the model works with. */
   CalendarService getCalendar();

   /** Queues the message for the model's handlers. */
   void send(QueueMessage message);

   /** Asks the model to recompute what depends on changed data. */
   void refresh();
}
