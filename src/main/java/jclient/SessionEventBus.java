package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jfix.ColumnFilter;
import jfix.RequestBase;

import jsecdef.SecdefCallback;
import jsecdef.SecdefResponse;

/**
 * The session's hub for server events that several parts wait for. A registered security
 * definition callback asks the server for the definitions of every security the session's rules
 * cover and gets the answer, or the reason it failed.
 */
public class SessionEventBus {

    private final ClientContext session;
    private final List<SecdefCallback> secdefCallbacks = new CopyOnWriteArrayList<>();

    public SessionEventBus(ClientContext session) {
        this.session = session;
    }

    /** Whether the session the bus serves is connected to the server. */
    public boolean isConnected() {
        return session != null && ClientContext.hasInstance() && ClientContext.isConnected();
    }

    /** Sends the definition request for the callback; the answer goes to it once. */
    public void register(SecdefCallback callback) {
        if (callback == null) {
            return;
        }
        secdefCallbacks.add(callback);
        RequestBase request = RequestBase.create(null, ColumnFilter.ALL, null, 0);
        session.symbolUtils().sendRequest(request, response -> deliver(callback, response));
    }

    /** Drops a callback whose answer is no longer wanted. */
    public void unregister(SecdefCallback callback) {
        secdefCallbacks.remove(callback);
    }

    private final List<feature.selector.SelectionListener> selectionListeners = new CopyOnWriteArrayList<>();
    private final PresetEvents presetEvents = new PresetEvents();

    /** Tells the listener when the selection of features, menus or columns changes. */
    public void subscribe(feature.selector.SelectionListener listener) {
        if (listener != null && !selectionListeners.contains(listener)) {
            selectionListeners.add(listener);
        }
    }

    public void unsubscribe(feature.selector.SelectionListener listener) {
        selectionListeners.remove(listener);
    }

    private final List<java.util.function.Consumer<Void>> settingsHandlers = new CopyOnWriteArrayList<>();
    private final List<java.util.function.Consumer<Void>> keptHandlers = new CopyOnWriteArrayList<>();

    /** Runs the handler when settings are next published; with keep, on every publish after that too. */
    public void subscribe(boolean keep, java.util.function.Consumer<Void> handler) {
        settingsHandlers.add(handler);
        if (keep) {
            keptHandlers.add(handler);
        }
    }

    /** Tells the settings handlers that the settings of the topic were saved; one-time handlers are dropped. */
    public void publish(String topic, Object settings) {
        for (java.util.function.Consumer<Void> handler : settingsHandlers) {
            if (!keptHandlers.contains(handler)) {
                settingsHandlers.remove(handler);
            }
            handler.accept(null);
        }
        fireConfigurationChanged();
    }

    /** Publishes the settings saved under the topic; fails when a handler cannot commit them. */
    public void put(String topic, Object settings) throws feature.configure.ConfigurationException {
        try {
            publish(topic, settings);
        } catch (IllegalStateException e) {
            if (e.getCause() instanceof feature.configure.ConfigurationException) {
                throw (feature.configure.ConfigurationException) e.getCause();
            }
            throw e;
        }
    }

    private final List<java.util.function.BiConsumer<Object, Object>> eventListeners = new CopyOnWriteArrayList<>();

    /** Tells the listener of the events posted on the bus, with their source. */
    public void addEventListener(java.util.function.BiConsumer<Object, Object> listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    public void removeEventListener(java.util.function.BiConsumer<Object, Object> listener) {
        eventListeners.remove(listener);
    }

    /** Hands an event of the source to the event listeners. */
    public void post(Object source, Object event) {
        for (java.util.function.BiConsumer<Object, Object> listener : eventListeners) {
            listener.accept(source, event);
        }
    }

    /** Passes the selection change to the subscribed listeners. */
    public void fireSelectionChanged(feature.selector.SelectionEvent event) {
        for (feature.selector.SelectionListener l : selectionListeners) {
            l.selectionChanged(event);
        }
    }

    /** Where the session's model requests go: create, update and delete models, and model transfers. */
    public jalrotor.models.AccountModel getModelEvents() {
        return session.getAccountModel();
    }

    /** Where callers wait for the server's answer about a preset. */
    public PresetEvents getOrderListener() {
        return presetEvents;
    }

    /** Loads presets from the server and hands each answer to the caller waiting for it. */
    public class PresetEvents {

        /** Asks the server for the saved state of the preset; the callback gets the answer. */
        public boolean register(belvalio.OrderDefault preset, jalrotor.models.Callback<jfix.OrderPresetResponse> callback) {
            return session.getPresetSender().loadPreset(preset, callback);
        }
    }

    private void deliver(SecdefCallback callback, SecdefResponse response) {
        if (!secdefCallbacks.remove(callback)) {
            return;
        }
        if (response == null || response.isFailed()) {
            callback.onFailure(callback.getProtocolName() + " request failed");
        } else if (response.getBatch().isEmpty() && response.getText() != null) {
            callback.onFailure(response.getText());
        } else {
            callback.process(response);
        }
    }

    private final List<trader.configuration.ConfigurationListener> configurationListeners = new CopyOnWriteArrayList<>();
    private final AccountEvents accountEvents = new AccountEvents();
    private final PortfolioChannel portfolioChannel = new PortfolioChannel();

    /** Tells the listener when the settings are saved or loaded anew. */
    public void addListener(trader.configuration.ConfigurationListener listener) {
        if (listener != null && !configurationListeners.contains(listener)) {
            listener.init();
            configurationListeners.add(listener);
        }
    }

    public void removeListener(trader.configuration.ConfigurationListener listener) {
        configurationListeners.remove(listener);
    }

    /** Tells the configuration listeners that the settings changed. */
    public void fireConfigurationChanged() {
        for (trader.configuration.ConfigurationListener listener : configurationListeners) {
            listener.onConfigurationChanged();
        }
    }

    /** Who follows changes of the session's account and its settings. */
    public AccountEvents getAccountEvents() {
        return accountEvents;
    }

    /** The settings of the session's user. */
    public belvalio.Settings getSettings() {
        return session.getSettings();
    }

    /** The listeners told when the session's account or its settings change. */
    public static final class AccountEvents {
        private final List<belvalio.event.SettingsListener> listeners = new CopyOnWriteArrayList<>();

        public void addListener(belvalio.event.SettingsListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(belvalio.event.SettingsListener listener) {
            listeners.remove(listener);
        }

        /** Same as addListener: the listener is told when the account or its settings change. */
        public void subscribe(belvalio.event.SettingsListener listener) {
            addListener(listener);
        }

        public void fireSettingsChanged() {
            for (belvalio.event.SettingsListener listener : listeners) {
                listener.onSettingsChanged();
            }
        }
    }

    /** Who is told when the session's accounts or their portfolio list change. */
    public PortfolioChannel getPortfolioChannel() {
        return portfolioChannel;
    }

    /** The listeners told when the session's accounts or their portfolio list change. */
    public static final class PortfolioChannel {
        private final List<trader.cm.Checks> listeners = new CopyOnWriteArrayList<>();

        public void addListener(trader.cm.Checks listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void removeListener(trader.cm.Checks listener) {
            listeners.remove(listener);
        }

        /** Tells every listener that the accounts changed. */
        public void fireChanged() {
            for (trader.cm.Checks listener : listeners) {
                listener.onChanged();
            }
        }
    }

    private final List<trader.cm.Checks> profileListeners = new CopyOnWriteArrayList<>();

    /** Registers a listener told when the session's allocation profile list changes. */
    public void register(trader.cm.Checks listener) {
        if (listener != null && !profileListeners.contains(listener)) {
            profileListeners.add(listener);
        }
    }

    public void unregister(trader.cm.Checks listener) {
        profileListeners.remove(listener);
    }

    /** Tells the listeners registered with register(Checks) that the profile list changed. */
    public void fireProfilesChanged() {
        for (trader.cm.Checks listener : profileListeners) {
            listener.onChanged();
        }
    }

    /** Tells the listener about the session's connection: connects, services and disconnects. */
    public void addListener(jconnection.ConnectionListener listener) {
        if (listener != null) {
            session.getConnectionManager().addListener(listener);
        }
    }

    public void removeListener(jconnection.ConnectionListener listener) {
        if (listener != null) {
            session.getConnectionManager().removeListener(listener);
        }
    }
}
