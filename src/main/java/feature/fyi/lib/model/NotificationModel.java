/*
 * Contract for the notification model. It covers listener registration; request methods that each
 * pair an outgoing message with a callback for the answer; reading and writing the user and type
 * configuration lists; fetching notifications by type; handleJson for incoming messages; flags;
 * flush; and reset. NO_OP gives every caller a shared inert fallback.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.DeliveryPrefsCallback;
import feature.fyi.lib.communication.HtmlrCallback;
import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import feature.fyi.lib.json.JsonEncoder;
import java.util.List;

public interface NotificationModel {
	
	/**
	 * Shared inert instance. It keeps no listeners, reports inactive, and answers only the two
	 * configuration requests, each with 0 and an empty list.
	 */
	NotificationModel NO_OP = new NoOpNotificationModel();
	
	void reset();
	
	int getListenerCount();
	
	boolean isActive();
	
	void addListener(NotificationListener listener);
	
	void removeListener(NotificationListener listener);
	
    void subscribe(Subscription2 msg, MessageCallback callback);
    
    void unsubscribe(Subscription2 msg, MessageCallback callback);
	
    void sendQuery(String notificationId, MessageCallback callback);

    void sendMessage(DeliveryPrefsQuery msg, DeliveryPrefsCallback callback);

    void requestPreferences(DeliveryPrefsUpdate msg, MessageCallback callback);

    void requestMeta(DeliveryPrefsRemove msg, MessageCallback callback);
    
    void requestUserConfiguration(ConfigListener listener);

    void setConfigurationList(List<String> delisted, ConfigListener listener);

    void requestTypeConfiguration(ConfigObserver observer);

    void requestSubscriptionState(ConfigUpdate msg, MessageCallback callback);

    void setTypeConfigurationList(List<String> blacklist, ConfigObserver observer);
    
    void fetchNotifications(List<DeliveryInfo> types, NotificationResponseListener listener);
    
    void requestNotifications(List<DeliveryInfo> types, MessageCallback callback);

    void handleJson(JsonEncoder msg);

    void setEnabled(boolean enabled);

    void setFlag(String key, boolean flag);

    void setFlagWithCallback(String key, boolean flag, MessageCallback callback);

	void flush();

	void requestById(String id, HtmlrCallback callback);

}
