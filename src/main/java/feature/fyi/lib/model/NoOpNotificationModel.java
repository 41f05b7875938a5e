/*
 * A NotificationModel that does nothing, shared through NotificationModel.NO_OP. Most methods
 * ignore their arguments and never invoke the callback they are given, so a caller waiting on a
 * MessageCallback, DeliveryPrefsCallback, HtmlrCallback or NotificationResponseListener gets no
 * answer. The two exceptions are requestUserConfiguration and requestTypeConfiguration, which
 * answer at once with 0 and an empty list. Listeners are never kept, isActive is false and the
 * listener count is 0, so callers can detect that no live model is present.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.DeliveryPrefsCallback;
import feature.fyi.lib.communication.HtmlrCallback;
import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import feature.fyi.lib.json.JsonEncoder;
import java.util.Collections;
import java.util.List;

final class NoOpNotificationModel implements NotificationModel {

    @Override
    public void reset() {
        // NOOP
    }

    @Override
    public int getListenerCount() {
        // Always 0, because addListener keeps nothing.
        return 0;
    }

    @Override
    public boolean isActive() {
        // Always false, so any caller that gates work on isActive skips it.
        return false;
    }

    @Override
    public void addListener(NotificationListener listener) {
        // NOOP
    }

    @Override
    public void subscribe(Subscription2 msg, MessageCallback callback) {
        // NOOP
    }

    @Override
    public void unsubscribe(Subscription2 msg, MessageCallback callback) {
        // NOOP

    }

    @Override
    public void sendQuery(String notificationId, MessageCallback callback) {
        // NOOP

    }

    @Override
    public void removeListener(NotificationListener listener) {
        // NOOP

    }

    @Override
    public void sendMessage(DeliveryPrefsQuery msg, DeliveryPrefsCallback callback) {
        // NOOP

    }

    @Override
    public void requestPreferences(DeliveryPrefsUpdate msg, MessageCallback callback) {
        // NOOP

    }

    @Override
    public void requestMeta(DeliveryPrefsRemove msg, MessageCallback callback) {
        // NOOP

    }

    @Override
    public void requestUserConfiguration(ConfigListener listener) {
        // Answers synchronously with 0 and an immutable empty list. A null listener throws
        // NullPointerException here, unlike the other methods, which never touch their arguments.
        listener.onResult(0, Collections.<String>emptyList());
    }

    @Override
    public void setConfigurationList(List<String> delisted, ConfigListener listener) {
        // NOOP

    }

    @Override
    public void requestTypeConfiguration(ConfigObserver observer) {
        // Same immediate empty answer as requestUserConfiguration, but delivered to a
        // ConfigObserver; a null observer throws NullPointerException.
        observer.onResult(0, Collections.<String>emptyList());
    }

    @Override
    public void requestSubscriptionState(ConfigUpdate msg, MessageCallback callback) {
        // NOOP

    }

    @Override
    public void setTypeConfigurationList(List<String> blacklist, ConfigObserver observer) {
        // NOOP

    }

    @Override
    public void fetchNotifications(List<DeliveryInfo> infoList, NotificationResponseListener listener) {
        // NOOP

    }

    @Override
    public void requestNotifications(List<DeliveryInfo> infoList, MessageCallback callback) {
        // NOOP

    }

    @Override
    public void handleJson(JsonEncoder msg) {
        // NOOP

    }

    @Override
    public void setEnabled(boolean enabled) {
        // NOOP

    }

    @Override
    public void setFlag(String key, boolean flag) {
        // NOOP
    }

    @Override
    public void setFlagWithCallback(String key, boolean flag, MessageCallback callback) {
        // NOOP

    }

    @Override
    public void flush() {
        // NOOP

    }

    @Override
    public void requestById(String id, HtmlrCallback callback) {
        // NOOP

    }

}
