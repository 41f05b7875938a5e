package jfix;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import belvalio.OrderDefault;

import jalrotor.models.Callback;

import jclient.ClientContext;

import jconnection.Connection;
import jconnection.MessageHandler2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Exchanges the order presets of a session with the server (application message 193): lists
 * them once after logon, loads, saves and deletes single presets, and hands each answer to the
 * callback of its request. Until the list has come, callers waiting for the presets are queued.
 */
public class PresetSender implements MessageHandler2 {

    private static final Logger LOG = LogManager.getLogger(PresetSender.class);

    /** The application message type of preset requests and answers (tag 6040). */
    public static final int MESSAGE_TYPE = 193;

    /** How the presets are kept in step with the server. */
    public enum SyncMode {
        /** The whole preset tree is listed at logon and kept in step. */
        FULL,
        /** Presets are asked for one at a time, when an order needs them. */
        PER_REQUEST,
        /** Presets stay local. */
        OFF
    }

    private static final Map<ClientContext, PresetSender> SENDERS = new ConcurrentHashMap<>();

    private final ClientContext context;
    private final Map<String, Callback<OrderPresetResponse>> pending = new ConcurrentHashMap<>();
    private final List<Consumer<Void>> waiting = new ArrayList<>();
    private volatile SyncMode mode = SyncMode.FULL;
    private volatile boolean synced;
    private volatile boolean deferred;
    private volatile Connection connection;

    public PresetSender(ClientContext context) {
        this.context = context;
    }

    /** The sender of the session, made on first use. */
    public static PresetSender of(ClientContext context) {
        return SENDERS.computeIfAbsent(context, PresetSender::new);
    }

    /** The MiFID choices the presets may name, as the server lists them for the session. */
    public java.util.concurrent.CompletableFuture<trader.cm.QuoteService> getQuoteService() {
        return context.getMifidService().load();
    }

    public ClientContext getContext() {
        return context;
    }

    public SyncMode getMode() {
        return mode;
    }

    public void setMode(SyncMode mode) {
        this.mode = mode == null ? SyncMode.OFF : mode;
    }

    public boolean isFullSync() {
        return mode == SyncMode.FULL;
    }

    public boolean isPerRequest() {
        return mode == SyncMode.PER_REQUEST;
    }

    /** Presets are exchanged with the server at all. */
    public boolean isEnabled() {
        return mode != SyncMode.OFF;
    }

    /** The server can be asked now: presets are exchanged and the session is connected. */
    public boolean isAvailable() {
        Connection c = connection();
        return isEnabled() && c != null && c.isConnected();
    }

    /** The presets of the server have been listed, or are kept locally only. */
    public boolean isSynced() {
        return synced || mode == SyncMode.OFF;
    }

    /** The presets are loaded: listed by the server or kept locally only; as isSynced(). */
    public boolean isLoaded() {
        return isSynced();
    }

    /** While deferred, changed presets are kept locally and sent later. */
    public boolean isDeferred() {
        return deferred;
    }

    public void setDeferred(boolean deferred) {
        this.deferred = deferred;
    }

    /** Uses the connection for the requests and takes its preset answers. */
    public synchronized void attach(Connection connection) {
        if (this.connection == connection) {
            return;
        }
        if (this.connection != null) {
            this.connection.removeMessageHandler(this);
        }
        this.connection = connection;
        synced = false;
        if (connection != null) {
            connection.addMessageHandler(this);
        }
    }

    private Connection connection() {
        if (connection == null) {
            attach(ClientContext.getConnection());
        }
        return connection;
    }

    /** Asks the server for the list of presets; the waiting callers run when it comes. */
    public boolean requestList() {
        return send(new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.LIST, (String) null), null);
    }

    /** Sends the preset to the server; the callback, if any, gets the answer. */
    public boolean send(OrderDefault preset, Callback<OrderPresetResponse> callback) {
        if (preset == null) {
            return false;
        }
        if (deferred) {
            LOG.debug("Preset kept until sending resumes: {}", preset);
            return false;
        }
        return send(new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.ADD, preset), callback);
    }

    public boolean savePreset(OrderDefault preset, Callback<OrderPresetResponse> callback) {
        return send(preset, callback);
    }

    /** Asks the server for the saved state of the preset, by its key. */
    public boolean loadPreset(OrderDefault preset, Callback<OrderPresetResponse> callback) {
        if (preset == null) {
            return false;
        }
        return send(new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.GET, preset.getKey()), callback);
    }

    /** Deletes the preset saved on the server, by its key; the callback, if any, gets the answer. */
    public boolean deletePreset(OrderDefault preset, Callback<OrderPresetResponse> callback) {
        if (preset == null) {
            return false;
        }
        if (deferred) {
            LOG.debug("Preset delete kept until sending resumes: {}", preset);
            return false;
        }
        return send(new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.DELETE, preset.getKey()), callback);
    }

    /** Deletes the preset on the server even while sending is held back, as a retry of a failed delete does. */
    public boolean deletePresetForced(OrderDefault preset, Callback<OrderPresetResponse> callback) {
        if (preset == null) {
            return false;
        }
        return send(new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.DELETE, preset.getKey()), callback);
    }

    /** Deletes the presets saved on the server; the callback is told whether the server did. */
    public void purgeRemote(Callback<Boolean> callback) {
        boolean sent = send(new OrderPresetRequest(FixOrderPresetRequest.PresetMessageType.DELETE, (String) null),
                response -> {
                    if (callback != null) {
                        callback.execute(response != null && !response.isNotFound());
                    }
                });
        if (!sent && callback != null) {
            callback.execute(Boolean.FALSE);
        }
    }

    private boolean send(OrderPresetRequest request, Callback<OrderPresetResponse> callback) {
        Connection c = connection();
        if (!isEnabled() || c == null) {
            return false;
        }
        request.setRequestTime(System.currentTimeMillis());
        if (callback != null) {
            pending.put(request.getRequestKey(), callback);
        }
        boolean sent = c.send(request);
        if (!sent) {
            pending.remove(request.getRequestKey());
            LOG.warn("Preset request not sent: {}", request);
        }
        return sent;
    }

    /** Runs the action once the presets are synced: now if they are, else when the list comes. */
    public void whenReady(Consumer<Void> action) {
        if (action == null) {
            return;
        }
        synchronized (waiting) {
            if (!isSynced()) {
                waiting.add(action);
                return;
            }
        }
        action.accept(null);
    }

    /**
     * Hands the callback the preset for the security type and symbol once the presets are synced;
     * null when none fits. The exchange and currency name the order only.
     */
    public void findDefault(ColumnFilter secType, String symbol, String exchange, String currency, boolean warnEarly,
            Consumer<OrderDefault> callback) {
        whenReady(ready -> context.getTradingServices().getOrderDefaults().find(secType, symbol, null, exchange, warnEarly, callback));
    }

    /**
     * Hands the callback the preset as it stands once the presets are synced: the synced preset of
     * the same name when there is one, else the preset given.
     */
    public void resolve(OrderDefault preset, Consumer<OrderDefault> callback) {
        whenReady(ready -> {
            OrderDefault current = preset == null ? null
                    : context.getSettings().orderDefaults().findByName(preset.getName());
            callback.accept(current != null ? current : preset);
        });
    }

    /** Hands the callback the preset for an order of the account on the contract with the id, once the presets are synced. */
    public void requestDefaults(String account, int conid, String exchange, ColumnFilter secType, boolean warnEarly,
            Consumer<OrderDefault> callback) {
        jclient.Contract2 contract = context.getContractRegistry().getContract(conid);
        whenReady(ready -> context.getTradingServices().getOrderDefaults().find(secType,
                contract == null ? null : contract.getSymbol(), account, exchange, warnEarly, callback));
    }

    /**
     * Hands the callback the preset that applies to the order (by its security type, symbol,
     * exchange and currency) once the presets are synced; null when none fits.
     */
    public void load(jclient.Order order, boolean warnEarly, Consumer<OrderDefault> callback) {
        if (order == null) {
            callback.accept(null);
            return;
        }
        findDefault(order.getSecType(), order.getSymbol(), order.getExchange(), order.getCurrency(), warnEarly, callback);
    }

    public void onReady(Consumer<Void> action) {
        whenReady(action);
    }

    /** Marks the presets synced and runs the queued callers. */
    public void markSynced() {
        List<Consumer<Void>> ready;
        synchronized (waiting) {
            synced = true;
            ready = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Consumer<Void> action : ready) {
            action.accept(null);
        }
    }

    @Override
    public boolean isMessageType(int type) {
        return type == MESSAGE_TYPE;
    }

    @Override
    public void onMessage(int type, ProxyMessage msg) {
        OrderPresetResponse response;
        try {
            response = new OrderPresetResponse(msg);
        } catch (RuntimeException e) {
            LOG.warn("Unreadable preset answer: {}", msg.getBody(), e);
            return;
        }
        Callback<OrderPresetResponse> callback = response.getLabel() == null ? null : pending.remove(response.getLabel());
        if (callback != null) {
            callback.execute(response);
        }
        if (response.getMessageType() == FixOrderPresetRequest.PresetMessageType.LIST) {
            markSynced();
        }
    }

    @Override
    public String toString() {
        return "PresetSender[" + mode + (synced ? ", synced" : "") + (deferred ? ", deferred" : "") + "]";
    }
}
