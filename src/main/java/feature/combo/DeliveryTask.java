/*
 * Runnable that RequestNotification posts to the client dispatcher to hand one pending request a
 * schedule captured when the task was created, or report it unavailable when that schedule is
 * empty.
 */
package feature.combo;

/**
 * Delivers an already known schedule to a single pending request.
 */
class DeliveryTask implements Runnable {
        final TradingHours schedule;
        final PendingRequest entry;
        final RequestNotification handler;

        DeliveryTask(RequestNotification object, TradingHours schedule, PendingRequest entry) {
            this.handler = object;
            this.schedule = schedule;
            this.entry = entry;
        }

        @Override
        public void run() {
            // An empty schedule ends in onUnavailable instead of RequestService.deliver. The
            // schedule is the one captured at construction, not re-read from the notification.
            if (TradingHours.guard() == null)
                if (this.schedule.isEmpty()) {
                    this.entry.onUnavailable();
                    return;
                }
            RequestService.deliver(RequestNotification.sourceOf(this.handler), this.entry, this.schedule);
        }
    }
