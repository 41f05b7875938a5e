package feature.combo;

/**
 * Queued in a notification by a refresh: when the new schedule arrives it tells the refresh
 * request the schedule from before the refresh and the new one.
 */
class ExpiryRefresh implements PendingRequest {

    final RequestNotification notification;
    final RefreshRequest request;

    ExpiryRefresh(RequestNotification notification, RefreshRequest request) {
        this.notification = notification;
        this.request = request;
    }

    @Override
    public Object getKey() {
        return RequestNotification.sourceOf(notification).getKey();
    }

    @Override
    public void onResult(TradingHours hours) {
        request.onRefreshed(RequestNotification.previousScheduleOf(notification), hours);
    }

    @Override
    public void onUnavailable() {
        request.onRefreshed(RequestNotification.previousScheduleOf(notification), null);
    }

    @Override
    public String toString() {
        return "ExpiryRefresh[" + getKey() + "]";
    }
}
