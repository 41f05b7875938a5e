/*
 * Runnable that RequestNotification.deliver(listener) posts to the Swing event thread. For each
 * pending entry in list order, it resets the notification's source and then asks the listener to
 * handle that entry's key, so every key is handled right after a reset.
 */
package feature.combo;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Hands the queued requests of a notification to a listener.
 */
class PendingUpdatesNotifier implements Runnable {
        /**
         * A snapshot copied from the notification, not its live list. Elements are PendingRequest.
         */
        final ArrayList entries;
        final RequestService listener;
        final RequestNotification handler;

        PendingUpdatesNotifier(RequestNotification object, ArrayList entries, RequestService listener) {
            this.handler = object;
            this.entries = entries;
            this.listener = listener;
        }

        @Override
        public void run() {
            Iterator iterator = this.entries.iterator();

            while (iterator.hasNext()) {
                PendingRequest entry = (PendingRequest) iterator.next();

                // The reset runs before every handle call, not once per batch.
                RequestNotification.sourceOf(this.handler).reset();
                this.listener.handle(RequestNotification.sourceOf(this.handler), entry.getKey());
                if (TradingHours.guard() == null) {
                } else {
                    return;
                }
            }

        }
    }
