/*
 * Sends notification, configuration, delivery-preference and disclaimer requests through a
 * transport and routes each decoded reply back to the callbacks waiting for it. Before most
 * requests, a caller's callback is filed in `responseListeners` under the request's encoding, and
 * then the message goes out through `send`, which adds the tag. Replies arrive through the handler
 * installed on the transport and reach the inner `DispatchHandler`, whose write methods copy and
 * clear the matching waiting lists and hand the callbacks to tasks on the executor. User and type
 * configurations are cached once they arrive, behind the `started` and `ready` flags, so later
 * requests are answered from the cache. Requests for the same set of configuration types are
 * merged by a key made from the sorted, joined type names. Notification and count state lives in
 * the `NotificationStore`.
 */
package feature.fyi.lib.model;

import feature.fyi.lib.communication.FYIMessageSubtype.FYIMessageSubtypeEnum;
import feature.fyi.lib.communication.FYIMessageType.FYIMessageTypeEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import feature.fyi.lib.LoggerProvider;
import feature.fyi.lib.Logger2;
import feature.fyi.lib.StringUtils;
import feature.fyi.lib.communication.CommunicationKeys;
import feature.fyi.lib.communication.DeliveryPrefsCallback;
import feature.fyi.lib.communication.HtmlrCallback;
import feature.fyi.lib.communication.MessageCallback;
import feature.fyi.lib.communication.Transport;
import feature.fyi.lib.configuration.ConfigAttributes;
import feature.fyi.lib.configuration.ConfigItem2;
import feature.fyi.lib.configuration.DeliverySettings;
import feature.fyi.lib.configuration.ConfigListener;
import feature.fyi.lib.configuration.ConfigObserver;
import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.json.JsonEncoding;
import feature.fyi.lib.json.JsonHandler;
import feature.fyi.lib.model.IFYINotificationListener$CountUpdateType;
import feature.fyi.lib.model.IFYINotificationListener$NotficationTypeUpdate;
import feature.fyi.lib.model.IJSONMessage.EncodeTypeValue;

/**
 * ListenerHub sends FYI requests through the transport and dispatches the responses to the
 * registered listeners and callbacks. Notification state is kept in a notification tracker.
 */

public class ListenerHub<T> implements NotificationModel
{
    /**
     * Becomes true in `writeCallback` once the user configuration has arrived. From then on,
     * `requestUserConfiguration` answers from `configurations` without a request, and
     * `requestSubscriptionState` also patches that cache.
     */
    private final AtomicBoolean started = new AtomicBoolean();
    /**
     * Becomes true in `writeAction` after a full type configuration has been cached. From then on,
     * `requestTypeConfiguration` and `setTypeConfigurationList` answer from `configurationList`.
     */
    private final AtomicBoolean ready = new AtomicBoolean();
    /**
     * Holds the version of the last user configuration reply and is handed to listeners as the
     * first argument of `onConfigurations`.
     */
    private final AtomicInteger pendingCount = new AtomicInteger();
    /**
     * Holds the version of the last cached type configuration reply and is passed to observers
     * served from the cache.
     */
    private final AtomicInteger versionCounter = new AtomicInteger();
    /**
     * User configuration items, appended by each `writeCallback`. Listeners only ever receive
     * copies of this list.
     */
    private final List<ConfigItem2> configurations = new CopyOnWriteArrayList<>();
    /**
     * Type configuration items, appended by `writeAction` when the reply is not matched to a keyed
     * request.
     */
    private final List<ConfigItem2> configurationList = new CopyOnWriteArrayList<>();

    /**
     * Waiting callbacks for `GET_MORE_NOTIFICATIONS`. A `MORE` notification update clears this
     * list in `writeOptions` without calling the callbacks.
     */
    private final List<MessageCallback> moreNotificationListeners = new CopyOnWriteArrayList<>();
    /**
     * Shared by three encodings in the constructor (response, update and remove), and
     * `sendMessage` also adds to it directly. `writeDone` therefore notifies every
     * delivery-preference callback at once.
     */
    private final List<MessageCallback> deliveryPrefsListeners = new CopyOnWriteArrayList<>();
    private final List<MessageCallback> userConfigListeners = new CopyOnWriteArrayList<>();

    /**
     * Callbacks from `setConfigurationList`, keyed by the sorted, joined type names. The first
     * caller for a key triggers the request, later callers only join the list, and
     * `writeDefinition` removes the whole entry when a reply with the same type names arrives.
     */
    private final Map<String, List<MessageCallback>> configCallbacksByKey = new ConcurrentHashMap<String, List<MessageCallback>>();
    /**
     * Observers from `setTypeConfigurationList` while `ready` is false, keyed the same way. They
     * are drained by `writeAction`, either for one matching key or all together when the reply
     * holds no items.
     */
    private final Map<String, List<MessageCallback>> configListenersByKey = new ConcurrentHashMap<String, List<MessageCallback>>();
    private final List<MessageCallback> metaConfigListeners = new CopyOnWriteArrayList<>();
    private final List<MessageCallback> htmlrListeners = new CopyOnWriteArrayList<>();
    /**
     * Keyed by the options list itself, so a reply only finds its listener when `getDisclaimers()`
     * returns a list equal to the one passed to `fetchNotifications`. Two fetches with equal lists
     * leave only the later listener here.
     */
    private final Map<List<DeliveryInfo>, NotificationResponseListener> disclaimerCallbacks
            = Collections.synchronizedMap(new HashMap<List<DeliveryInfo>, NotificationResponseListener>());

    /**
     * Not final, because `restartExecutor` swaps in a new executor after a shutdown.
     */
    private ExecutorService executor;
    private final Transport<T> transport;
    private final NotificationStore<T> notificationTracker;
    private final MessageDispatcher<T> dispatcher;
    private final JsonHandler<T> jsonHandler;
    private final String appId;
    private final String tag;
    /**
     * Maps each reply encoding to the callbacks waiting for it. Both `writeNamed` and
     * `writeIndexed` copy a list and then clear it, so a callback is notified at most once per
     * registration.
     */
    private final Map<JsonEncoding, List<MessageCallback>>
            responseListeners = Collections.synchronizedMap(new HashMap<JsonEncoding, List<MessageCallback>>());

    public static final long DEFAULT_TIMEOUT = 1000l;

    /**
     * The subscription last sent by `subscribe`. `sendQuery` clears it, and while it is null,
     * `setFlag` and `flush` send nothing.
     */
    private final AtomicReference<Subscription2> subscription = new AtomicReference<>();

    /**
     * Looks the logger up from the provider on every call instead of holding it in a field.
     */
    private static Logger2 logger()
    {
        return LoggerProvider.getInstance().getLogger();
    }

    /**
     * @return the active state reported by the notification tracker
     */
    @Override
    public boolean isActive()
    {
        return notificationTracker.hasNoListeners();
    }

    /**
     * @return the listener count reported by the notification tracker
     */
    @Override
    public int getListenerCount()
    {
        return notificationTracker.getListenerCount();
    }

    /**
     * Passes a null topic, so `subscribe` never fills in an app id for hubs built this way.
     */
    public ListenerHub(Transport<T> transport, String servletPath)
    {
        this(transport, null, servletPath);
    }

    public ListenerHub(Transport<T> transport, String topic, String servletPath)
    {
        // The store, the dispatcher and the JSON handler are all built before the transport is
        // touched, because the handler is installed on the transport next and replies may be
        // routed through it from then on.
        notificationTracker = new NotificationStore<>(this);
        dispatcher = new MessageDispatcher<>(new DispatchHandler());
        jsonHandler = new JsonResponseHandler(this);
        this.transport = transport;
        transport.setJsonHandler(jsonHandler);
        appId = topic;
        tag = servletPath;

        // Created only after `transport` is assigned, because the kind of executor depends on the
        // transport's threading.
        executor = createExecutor(transport);

        // Three delivery-preference encodings share `deliveryPrefsListeners`. Draining any one of
        // them therefore also clears callbacks registered under the other two.
        responseListeners.put(FYIMessageSubtypeEnum.DELIVERY_PREFS_RESPONSE, deliveryPrefsListeners);
        responseListeners.put(FYIMessageSubtypeEnum.GET_MORE_NOTIFICATIONS, moreNotificationListeners);
        responseListeners.put(FYIMessageSubtypeEnum.USER_CONFIGURATION_REQUEST, userConfigListeners);
        responseListeners.put(FYIMessageSubtypeEnum.META_CONFIGURATION, metaConfigListeners);
        responseListeners.put(FYIMessageSubtypeEnum.DELIVERY_PREFS_UPDATE, deliveryPrefsListeners);
        responseListeners.put(FYIMessageSubtypeEnum.DELIVERY_PREFS_REMOVE, deliveryPrefsListeners);
        responseListeners.put(FYIMessageTypeEnum.HTMLR, htmlrListeners);
    }

    /**
     * A multi-threaded transport gets a pool of exactly one thread, so notification tasks run one
     * at a time in submission order. Otherwise a `SerialExecutor` is used. `restartExecutor` calls
     * this again, so a subclass override applies there too.
     */
    protected ExecutorService createExecutor(Transport<T> transport)
    {
        return transport.isMultiThreaded() ? Executors.newFixedThreadPool(1,
                    new ThreadFactoryImpl(this)) : new SerialExecutor();
    }

    @Override
    public void subscribe(Subscription2 subscription, MessageCallback listener)
    {
        // The hub's topic is copied only when the hub has one and the subscription carries none.
        // An app id already set by the caller wins.
        if (StringUtils.isNotEmpty(appId) && StringUtils.isEmpty(subscription.getAppId()))
        {
            subscription.setAppId(appId);
        }

        // The listener is registered before the message is sent, so a reply that comes back
        // quickly still finds it.
        addResponseListener(FYIMessageSubtypeEnum.START_SUBSCRIPTION, listener);

        // Stored so that `setFlag` can resend it and `flush` can read its device details.
        this.subscription.set(subscription);
        send(new StartSubscriptionMessage(subscription));
    }

    @Override
    public void unsubscribe(Subscription2 subscription, MessageCallback messageCallback)
    {
        // Registers the callback under `GET_MORE_NOTIFICATIONS` (the shared
        // `moreNotificationListeners` list) and sends a get-more-notifications request for the
        // given subscription.
        addResponseListener(FYIMessageSubtypeEnum.GET_MORE_NOTIFICATIONS, messageCallback);
        send(new GetMoreNotificationsMessage(subscription));
    }


    /** 
     * Add notifications to the store.
     * @param update kind of update the notifications belong to
     * @param notifications List of notifications returned by server
     */
    public void addNotifications(IFYINotificationListener$NotficationTypeUpdate update, List<FYINotification> notifications)
    {
        notificationTracker.addNotifications(update, notifications);
    }

    /**
     * Registers a notification listener with the notification tracker.
     * @param listener listener to add to the set of listeners
     */
    @Override
    public void addListener(NotificationListener listener)
    {
        notificationTracker.addListener(listener);
    }

    /**
     * Remove a notification listener
     * @param listener listener to remove
     */
    @Override
    public void removeListener(NotificationListener listener)
    {
        notificationTracker.removeListener(listener);
    }

    /**
     * Sets the read flag on the current subscription and sends it again
     * @param read is read or not
     */
    @Override
    public void setEnabled(boolean read)
    {
        // Passes a null fallback id, which `setFlag` writes onto the subscription.
        setFlag(null, read);
    }

    /**
     * Sets the read flag on the current subscription and sends it again
     * @param read is read or not
     * @param fallbackId id stored on the subscription
     */
    @Override
    public void setFlag(String fallbackId, boolean read)
    {
        Subscription2 subscription = this.subscription.get();
        // Nothing is resent until the tracker holds notifications and a subscription is stored.
        // With the runtime flag on, the message is built from a copy that carries the
        // tracker's read marker.
        if (notificationTracker.hasOddCount())
        {
            if (subscription == null)
            {
                return;
            }
            if (RuntimeFlags.check())
            {
                subscription = subscription.withReadMarker(notificationTracker.getLatestId());
            }
            // When the runtime flag is off, these setters change the stored subscription itself,
            // not a copy.
            subscription.setRead(read);
            subscription.setFallbackId(fallbackId);
            send(new StartSubscriptionMessage(subscription));
        }
    }

    /**
     * Stops the subscription and forgets the current one
     * @param id subscription id
     * @param listener listener
     */
    @Override
    public void sendQuery(String id, MessageCallback listener)
    {
        // The stored subscription is cleared only after the stop message has been handed to
        // `send`.
        addResponseListener(FYIMessageSubtypeEnum.STOP_SUBSCRIPTION, listener);
        send(new StopSubscriptionMessage(id));
        subscription.set(null);
    }

    /**
     * Request user configuration
     * @param configurationTypes configuration keys to ask for
     */
    @Override
    public void setConfigurationList(final List<String> configurationTypes, final ConfigListener listener)
    {
        // Requests are merged by key, so only the first caller for a set of types causes a
        // request. For example, ["b","a"] and then ["a","b"] both sort to a,b, and the second call
        // only adds its listener.
        boolean request = false;
        // Sorting a copy leaves the caller's list in its own order, and that unsorted list is what
        // gets sent.
        List<String> orderedList = new ArrayList<String>(configurationTypes);
        Collections.sort(orderedList);

        String key = StringUtils.join(orderedList);

        synchronized (configCallbacksByKey)
        {
            List<MessageCallback> listeners = configCallbacksByKey.get(key);
            if (listeners == null)
            {
                configCallbacksByKey.put(key, listeners = new ArrayList<MessageCallback>());
                request = true;
            }
            listeners.add(listener);
        }

        if (request)
        {
            // Goes through `setTypeConfigurationList`, so it may be answered straight from the
            // type cache when `ready` is already true.
            setTypeConfigurationList(configurationTypes, new ConfigKeysObserver(this, configurationTypes, listener));
        }
    }

    @Override
    public void requestUserConfiguration(final ConfigListener listener)
    {

        if (started.get())
        {
            // Served from the cache with a fresh copy, so the listener cannot change
            // `configurations`.
            listener.onConfigurations(pendingCount.get(), new ArrayList<ConfigItem2>(configurations));
        }
        else
        {
            boolean configure = false;
            synchronized (userConfigListeners)
            {
                // Only the listener that finds the waiting list empty starts a request. Later ones
                // wait for the same `writeCallback`.
                configure = userConfigListeners.isEmpty();
                userConfigListeners.add(listener);

            }
            if (configure)
            {
                // The request is built and sent on the executor, not on the caller's thread.
                execute(new UserConfigRequestTask(this, listener));
            }
        }
    }

    @Override
    public void requestSubscriptionState(final ConfigUpdate updatedConfigurations,
            MessageCallback messageCallback)
    {
        // Once user configuration is cached, each update is applied to the cache before the
        // message is sent, so later cached answers already show the change.
        if (started.get())
        {
            for (SetConfigurationMessage configurationMessage : updatedConfigurations.getConfigurations())
            {
                notifyConfigChange(configurationMessage);
            }
        }
        // The callback is registered under `SET_CONFIGURATION_LIST` before the whole update is
        // sent.
        addResponseListener(FYIMessageSubtypeEnum.SET_CONFIGURATION_LIST, messageCallback);
        send(updatedConfigurations);
    }

    /**
     * Finds the cached items whose type equals the update's notification type and stops at the
     * first one whose `update` returns true. Nothing changes when the runtime flag is off.
     */
    private void notifyConfigChange(SetConfigurationMessage updatedConfigurations)
    {
        if (RuntimeFlags.check())
        {
            for (ConfigItem2 configItem : configurations)
            {
                if (configItem.getType().equals(updatedConfigurations.getNotificationType()))
                {
                    if (configItem.update(updatedConfigurations))
                    {
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void setTypeConfigurationList(List<String> configurationTypes,
                                      final ConfigObserver observer)
    {
        if (ready.get())
        {
            // Filters the cache by type name. Types with no cached item are simply missing from
            // the result, and the result may be empty.
            List<ConfigItem2> list = new ArrayList<ConfigItem2>();
            for (ConfigItem2 configItem : configurationList)
            {
                if (configurationTypes.contains(configItem.getType().getName()))
                {
                    list.add(configItem);
                }
            }
            observer.onConfigurations(versionCounter.get(), list);
        }
        else
        {
            // Merged by the same sorted-key scheme as `setConfigurationList`, but in
            // `configListenersByKey`. `writeAction` builds the matching key from the reply's item
            // types.
            boolean request = false;
            List<String> orderedList = new ArrayList<String>(configurationTypes);
            Collections.sort(orderedList);

            String key = StringUtils.join(orderedList);
            synchronized (configListenersByKey)
            {
                List<MessageCallback> listeners = configListenersByKey.get(key);
                if (listeners == null)
                {
                    configListenersByKey.put(key, listeners = new ArrayList<MessageCallback>());
                    request = true;
                }
                listeners.add(observer);
            }
            if (request)
            {
                // The request carries the caller's original, unsorted list.
                send(new ConfigRequestMessage(configurationTypes));
            }
        }
    }

    @Override
    public void requestTypeConfiguration(ConfigObserver observer)
    {
        if (ready.get())
        {
            // The observer receives a copy, so the cached list stays untouched.
            observer.onConfigurations(versionCounter.get(), new ArrayList<ConfigItem2>(configurationList));
        }
        else
        {
            boolean configure = false;
            synchronized (metaConfigListeners)
            {
                // Only the first waiting observer triggers the request for all types. The rest are
                // notified by the same `writeAction`.
                configure = metaConfigListeners.isEmpty();
                metaConfigListeners.add(observer);
            }

            if (configure)
            {
                send(new ConfigRequestMessage());
            }
        }
    }

    @Override
    public void fetchNotifications(final List<DeliveryInfo> options, final NotificationResponseListener listener)
    {
        // When the store already holds subscriptions for these options, the listener is answered
        // at once and nothing is sent.
        if (notificationTracker.hasSubscriptions(options))
        {
            listener.onNotification(notificationTracker.collectSubscriptions(options));
            return;
        }
        disclaimerCallbacks.put(options, listener);
        // The listener is also filed under `REQUEST_DISCLAIMER`, so a status or text reply for
        // that encoding reaches it as well.
        addResponseListener(FYIMessageSubtypeEnum.REQUEST_DISCLAIMER, listener);
        send(DisclaimerMessage.create(options));
    }

    /**
     * Add a listener for delivery prefs, then send a query message
     * @param query to send to the server
     * @param listener callback for the response
     */
    @Override
    public void sendMessage(DeliveryPrefsQuery query,
                                          final DeliveryPrefsCallback listener)
    {
        // The listener is registered twice: under `DELIVERY_PREFS_QUERY` and in the shared
        // delivery-preference list that `writeDone` drains.
        addResponseListener(FYIMessageSubtypeEnum.DELIVERY_PREFS_QUERY, listener);
        deliveryPrefsListeners.add(listener);
        send(query);
    }

    /**
     * Add a listener for delivery prefs, then send an update message
     * @param update update delivery prefs
     * @param listener waiting for update to return
     */
    @Override
    public void requestPreferences(final DeliveryPrefsUpdate update,
                                    final MessageCallback listener)
    {
        // `DELIVERY_PREFS_UPDATE` maps to the shared delivery-preference list, so `writeDone` also
        // notifies this listener.
        addResponseListener(FYIMessageSubtypeEnum.DELIVERY_PREFS_UPDATE, listener);
        send(update);
    }

    /**
     * Add a listener for remove prefs, then send an remove message
     * @param remove delivery prefs to remove
     * @param listener waiting for remove to return
     */
    @Override
    public void requestMeta(final DeliveryPrefsRemove remove,
                                    final MessageCallback listener)
    {
        // `DELIVERY_PREFS_REMOVE` maps to the shared delivery-preference list as well.
        addResponseListener(FYIMessageSubtypeEnum.DELIVERY_PREFS_REMOVE, listener);
        send(remove);
    }

    @Override
    public void requestNotifications(final List<DeliveryInfo> options,
                                   final MessageCallback listener)
    {
        addResponseListener(FYIMessageSubtypeEnum.MARK_DISCLAIMER_READ, listener);
        send(DisclaimerMessage.createMarkRead(options));
    }

    /**
     * Resets the store, removes all listeners and callbacks and shuts the executor down
     */
    @Override
    public void reset()
    {
        // The cached configurations, the `started` and `ready` flags and the stored subscription
        // are left as they are. After the shutdown, `execute` drops tasks until `restartExecutor`
        // is called.
        metaConfigListeners.clear();
        userConfigListeners.clear();
        configCallbacksByKey.clear();
        configListenersByKey.clear();
        moreNotificationListeners.clear();
        deliveryPrefsListeners.clear();
        htmlrListeners.clear();
        notificationTracker.reset();
        shutdown();
    }

    public void shutdown()
    {
        // Once shut down, `execute` logs a warning and skips each task.
        executor.shutdown();
    }

    public void restartExecutor()
    {
        // Replaces the executor reference with a new one built by `createExecutor`.
        executor = createExecutor(transport);
    }

    /** Gives the reply handler of a hub its message dispatcher. */
    static <T> MessageDispatcher<T> getDispatcher(ListenerHub<T> hub)
    {
        return hub.dispatcher;
    }

    /** Lets the hub's tasks send their requests the way the hub does. */
    static void sendRequest(ListenerHub<?> hub, JsonEncoder message)
    {
        hub.send(message);
    }

    void execute(Runnable runnable)
    {
        // Tasks submitted after a shutdown are dropped with a warning, without an exception.
        if (executor.isShutdown())
        {
            logger().warn("excutor processing skipped as executor is shut down");
        }
        else
        {
            executor.execute(runnable);
        }
    }

    @Override
    public void setFlagWithCallback(String fallbackId, boolean read, MessageCallback callback)
    {
        // Reply callbacks for mark-read are filed under the message type `MARK_READ`.
        addResponseListener(FYIMessageTypeEnum.MARK_READ, callback);
        send(new MarkReadMessage(fallbackId, read));
    }

    @Override
    public void requestById(String fallbackId, HtmlrCallback callback)
    {
        // Registered in `htmlrListeners`, which `writeJson` drains.
        addResponseListener(FYIMessageTypeEnum.HTMLR, callback);
        send(new HtmlrMessage(fallbackId));
    }

    /**
     * The map is a synchronized HashMap. Keys pre-registered in the constructor reuse the shared field
     * lists; any other encoding gets its own CopyOnWriteArrayList on first use. A callback stays
     * registered until a response or error for that encoding drains the list.
     */
    private void addResponseListener(JsonEncoding encoding, MessageCallback callback)
    {
        // Only the lookup and creation happen under the map's lock. The add happens outside it,
        // and every list in the map is a `CopyOnWriteArrayList`.
        List<MessageCallback> callbacks;
        synchronized (responseListeners)
        {
            callbacks = responseListeners.get(encoding);
            if (callbacks == null)
            {
                responseListeners.put(encoding,
                        callbacks = new CopyOnWriteArrayList<MessageCallback>());
            }
        }
        callbacks.add(callback);
    }

    @Override
    public void handleJson(JsonEncoder jsonEncoder)
    {
        // When the runtime flag is set, a locally built message is encoded to JSON and fed through
        // the same handler that transport replies use, with a null source.
        if (RuntimeFlags.check())
        {
            if (logger().isDebugEnabled())
            {
                logger().debug("fyi engine process " + jsonEncoder);
            }
            jsonHandler.handle((T)jsonEncoder.encode(EncodeTypeValue.JSON_ENCODING), null);
        }
    }

    /**
     * Sends a removal of the delivery preferences of the current subscription's device
     */
    @Override
    public void flush()
    {
        // Does nothing when no subscription is stored.
        final Subscription2 subscription = this.subscription.get();
        if (subscription != null)
        {

            final DeliveryPrefsRemove remove = new DeliveryPrefsRemove();
            // Builds a preference for the subscription's device id, device type and app id with
            // the flag false, and sends it for removal.
            final DeliveryMobilePreference nonPushSub3 = new DeliveryMobilePreference(
                    subscription.getDeviceId(), subscription.getDeviceType(), subscription.getAppId(), false);
            remove.addPreference(nonPushSub3);
            logger().debug("Sending remove delivery preferences for device " + subscription.getDeviceId());
            // Goes through `requestMeta`, so `RemovePrefsCallback` is filed under
            // `DELIVERY_PREFS_REMOVE` and is then notified by `writeDone`.
            requestMeta(remove, new RemovePrefsCallback(this));
        }

    }

    private void send(JsonEncoder jsonEncoder)
    {
        // Every outgoing request passes through here, so a non-empty servlet path is always added
        // under `TAG`.
        if (StringUtils.isNotEmpty(tag))
        {
            jsonEncoder.put(CommunicationKeys.TAG, tag);
        }
        transport.send(jsonEncoder);
    }

    /**
     * Groups settings by notification type and keeps the order in which types first appear. For
     * example, settings [A with pref p1, B, A with pref p2] give two items, A holding attributes
     * p1 and p2, then B.
     */
    static List<ConfigItem2> buildConfigurations(List<NotificationSettings> requests)
    {
        Map<Object, ConfigItem2> configs = new LinkedHashMap<>();
        Set<Object> configKeys = new LinkedHashSet<>();
        for (NotificationSettings request : requests)
        {
            // Settings without a notification type are skipped entirely.
            if (request.getNotificationType() == null)
            {
                continue;
            }
            ConfigItem2 configItem = configs.get(request.getNotificationType());
            if (configItem == null)
            {
                // Only the first setting of a type creates its item, so later settings of that
                // type only add attributes.
                configs.put(request.getNotificationType(), configItem =
                        new ConfigItem2(request.getNotificationType(),
                                request.isSubscribed(),
                                request.isEnabled(),
                                request.getUserId()));
                configItem.setPending(request.isPending());
                // The enabled value is kept only for settings marked as saving. Otherwise it is
                // set to null.
                configItem.setEnabled(request.isSaving() ? request.isEnabled() : null);
            }

            if (request.getPreferences() != null)
            {
                ConfigAttributes update = request.getDeliveryPreferences();
                if (update != null)
                {
                    // Attributes are keyed by preference, so a later setting with the same
                    // preference replaces the earlier attributes.
                    configItem.getAttributes().put(request.getPreferences(), update);
                }
            }

            if (request.isPending())
            {
                configKeys.add(request.getNotificationType());
            }

        }
        List<ConfigItem2> items = new ArrayList<>();
        for (Map.Entry<Object, ConfigItem2> config : configs.entrySet())
        {
            items.add(config.getValue());
        }
        return items;
    }

    /**
     * Receives each decoded reply kind from the dispatcher and turns it into cache updates, store
     * updates or tasks for the waiting callbacks.
     */
    final class DispatchHandler implements JsonEventWriter
    {
        ListenerHub<T> getHub()
        {
            return ListenerHub.this;
        }

        /**
         * Handles a type configuration reply. If keyed requests are waiting, a reply with no items
         * releases all of them, and otherwise only the request whose key matches the reply's type
         * names. In both cases the cache stays untouched. A reply that matches no key is cached as
         * the full type configuration.
         */
        @Override
        public void writeAction(AbstractPreferenceMessage message, Object source)
        {
            List<ConfigItem2> configs = buildConfigurations(message.getItems());
            if (!configListenersByKey.isEmpty())
            {
                List<MessageCallback> toNotify = null;
                if (configs.isEmpty())
                {
                    toNotify = new ArrayList<MessageCallback>();
                    synchronized (configListenersByKey)
                    {
                        for (List<MessageCallback> list : configListenersByKey.values())
                        {
                            toNotify.addAll(list);
                        }
                        configListenersByKey.clear();
                    }
                }
                else
                {
                    // The `TreeSet` sorts the names and removes duplicates, so items of types b,
                    // a, b give a,b, the same key that `setTypeConfigurationList` builds for
                    // ["b","a"].
                    Set<String> configKeys = new TreeSet<String>();
                    for (ConfigItem2 configItem : configs)
                    {
                        configKeys.add(configItem.getType().getName());
                    }
                    String key = StringUtils.join(configKeys);
                    synchronized (configListenersByKey)
                    {
                        toNotify = configListenersByKey.remove(key);
                    }
                }
                // When no key matches, `toNotify` is null and the reply falls through to be cached
                // as the full configuration.
                if (toNotify != null)
                {
                    execute(new TypeConfigNotifyTask(this, toNotify, message, configs));
                    return;
                }
            }
            // Appended, not replaced, so each full reply adds to whatever is already cached.
            configurationList.addAll(configs);

            versionCounter.set(message.getVersion());
            // The list and the version are set before `ready` flips, so a caller that sees `ready`
            // as true reads the filled cache.
            ready.set(true);
            final List<MessageCallback> toNotify;
            synchronized (metaConfigListeners)
            {
                toNotify = new ArrayList<MessageCallback>(metaConfigListeners);
                metaConfigListeners.clear();
            }
            execute(new MetaConfigNotifyTask(this, toNotify));
        }

        /**
         * Handles the user configuration reply. The items are cached and its version is stored
         * before `started` flips, and then the waiting listeners are copied, cleared and notified
         * on the executor.
         */
        @Override
        public void writeCallback(ConfigurationRequestMessage message, Object source)
        {
            List<ConfigItem2> configurations = buildConfigurations(message.getItems());
            ListenerHub.this.configurations.addAll(configurations);
            pendingCount.set(message.getVersion());
            started.set(true);
            final List<MessageCallback> toNotify;
            synchronized (userConfigListeners)
            {
                toNotify = new ArrayList<MessageCallback>(userConfigListeners);
                userConfigListeners.clear();
            }
            execute(new UserConfigNotifyTask(this, toNotify));
        }

        /**
         * Handles replies to `setConfigurationList` requests. The waiters are found by the sorted,
         * joined type names of the reply's items. When no entry matches, the reply is dropped.
         */
        @Override
        public void writeDefinition(MarkDisclaimerResult message, Object source)
        {
            List<ConfigItem2> configs = buildConfigurations(message.getItems());
            Set<String> configKeys = new TreeSet<String>();

            for (ConfigItem2 configItem : configs)
            {
                configKeys.add(configItem.getType().getName());
            }
            String key = StringUtils.join(configKeys);

            List<MessageCallback> toRemove = null;
            synchronized (configCallbacksByKey)
            {
                toRemove = configCallbacksByKey.remove(key);
            }
            final int version = message.getVersion();
            if (toRemove != null)
            {
                final List<MessageCallback> toNotify = toRemove;
                execute(new KeyedConfigNotifyTask(this, toNotify, version, configs));
            }
        }

        @Override
        public void writeDone(DoneMessage message)
        {
            // Copies and then clears the shared list, so the query, update and remove callbacks
            // are all notified by this one reply.
            List<MessageCallback> toNotify = new ArrayList<MessageCallback>(deliveryPrefsListeners);
            deliveryPrefsListeners.clear();
            execute(new DeliveryPrefsNotifyTask(this, toNotify, message));
        }

        @Override
        public void writeJson(final HtmlrResponse htmlrResponse, Object source)
        {
            // Each callback gets its own task, and all of them receive the same response.
            final List<MessageCallback> toNotify = new ArrayList<MessageCallback>(htmlrListeners);
            htmlrListeners.clear();
            for (final MessageCallback messageCallback : toNotify)
            {
                execute(new HtmlrNotifyTask(this, messageCallback, htmlrResponse));
            }
        }

        @Override
        public void writeOptions(final NotificationUpdateMessage notificationUpdate, Object source)
        {
            // When the runtime flag is off, the update is ignored.
            if (RuntimeFlags.check())
            {
                IFYINotificationListener$NotficationTypeUpdate update = notificationUpdate.getUpdateType();
                if (update == IFYINotificationListener$NotficationTypeUpdate.MORE)
                {
                    // A `MORE` update clears the waiting get-more callbacks without calling them.
                    // The store then receives the count and the notifications.
                    moreNotificationListeners.clear();
                }
                notificationTracker.notifyCountUpdate(IFYINotificationListener$CountUpdateType.NOTIFICATION, update,
                        notificationUpdate.getVersion(), notificationUpdate.getCount());
                notificationTracker.addNotifications(update, notificationUpdate.getNotifications());
            }


        }

        @Override
        public void writePayload(final BadgeUpdateMessage badgeUpdate, Object source)
        {
            // A badge count is reported to the store with the `SUBSCRIPTION` update kind.
            notificationTracker.notifyCountUpdate(IFYINotificationListener$CountUpdateType.BADGE,
                    IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, badgeUpdate.getVersion(),
                    badgeUpdate.getCount());
        }

        @Override
        public void writeMessage(final CountMessage message, Object source)
        {
            FYINotification notification = message.getNotification();
            Integer count = message.getCount();
            // The count is reported only when both the count and the notification are present, and
            // the notification's sequence is used as the version.
            if (count != null && notification != null)
            {
                notificationTracker.notifyCountUpdate(IFYINotificationListener$CountUpdateType.NOTIFICATION,
                        IFYINotificationListener$NotficationTypeUpdate.SUBSCRIPTION, notification.getSequence(), count);
            }
            if (notification != null)
            {
                notificationTracker.updateNotification(notification);
            }
            else
            {
                // A message without a notification is only logged, including its JSON form.
                logger().warn("Unknow notification received: " + message.toJson(EncodeTypeValue.JSON_ENCODING));
            }
        }

        @Override
        public void writeNotificationEvent(final DisclaimerMessage disclaimer, Object source)
        {
            // The subscriptions are stored first, so a later `fetchNotifications` with the same
            // options is answered locally.
            notificationTracker.addSubscriptions(disclaimer);
            final NotificationResponseListener disclaimerListener
                    = disclaimerCallbacks.remove(disclaimer.getDisclaimers());
            if (disclaimerListener != null)
            {
                disclaimerListener.onNotification(disclaimer);
            }
        }

        @Override
        public void writeNamed(JsonEncoding encoding, int code, String message, Object source)
        {
            // Handles replies that carry a text message. The waiting callbacks for the encoding
            // are copied and cleared, then receive the text on the executor. With no list, only
            // the text is logged.
            List<MessageCallback> listeners = responseListeners.get(encoding);
            if (listeners != null)
            {
                final List<MessageCallback> toNotify = new ArrayList<MessageCallback>(listeners);
                listeners.clear();
                execute(new StringListenerNotifier(this, toNotify, message));
            }
            else
            {
                logger().error(message);
            }
        }

        @Override
        public void writeIndexed(JsonEncoding encoding, int code, Object source)
        {
            // Handles replies that carry only a status code. The waiting callbacks get the code on
            // the executor. An encoding with no list is reported to the transport with the source.
            List<MessageCallback> listeners = responseListeners.get(encoding);
            if (listeners != null)
            {
                final List<MessageCallback> toNotify = new ArrayList<MessageCallback>(listeners);
                listeners.clear();
                execute(new IntListenerNotifier(this, toNotify, code));
            }
            else
            {
                transport.reportUnhandled("Unrecognized OK messaged received", source);
            }
        }
    }
}
