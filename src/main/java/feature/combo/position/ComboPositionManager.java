package feature.combo.position;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.ClientContext;
import jclient.MessageBus;

import jcolumn.portfolio.PositionView;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talrenex.ComboTransferMessage;

/**
 * Holds the combo positions of one view of a session: which view it serves, whether it is
 * active, whether a reload is under way (results arriving meanwhile are dropped), the owner the
 * loaded combo contracts are given, and the bus position events are published on.
 */
public class ComboPositionManager
{
    static final Logger LOG = LogManager.getLogger(ComboPositionManager.class);

    private final ClientContext context;
    private final Object owner;
    private final MessageBus eventBus = new MessageBus();
    private final AtomicBoolean loading = new AtomicBoolean();
    private final Map<String, ComboPosition> positions = new ConcurrentHashMap<>();
    private final Map<jalrorio.ComboKey, jalrorio.SecdefCombo> secdefCombos = new ConcurrentHashMap<>();
    private volatile PositionView positionView;
    private volatile boolean active;
    private final ComboPositionSummary summary = new ComboPositionSummary(positions.values());
    private final java.util.Set<jclient.OrderRow> settlementRows = ConcurrentHashMap.newKeySet();

    public ComboPositionManager(ClientContext context, Object owner, PositionView positionView) {
        this.context = context != null ? context : ClientContext.getInstance();
        this.owner = owner;
        this.positionView = positionView != null ? positionView : PositionView.NONE;
    }

    /** Starts serving the view; position events are fired from now on. */
    public void activate() {
        active = true;
    }

    /** Stops serving the view and forgets its positions. */
    public void deactivate() {
        active = false;
        positions.clear();
    }

    /** Marks a reload: positions are dropped and results of earlier loads are ignored until done. */
    public void startLoading() {
        loading.set(true);
        positions.clear();
    }

    public void endLoading() {
        loading.set(false);
        notifyChanged();
    }

    /** Tells the session's combo position listeners that the positions changed. */
    private void notifyChanged() {
        jclient.ClientServices services = context.getServices();
        if (services != null) {
            services.getComboPositionService().fireChanged();
        }
    }

    public void setPositionView(PositionView positionView) {
        this.positionView = positionView != null ? positionView : PositionView.NONE;
    }

    public void addPosition(String comboKey, ComboPosition position) {
        positions.put(comboKey, position);
        if (position != null) {
            receivedConids.add(position.getConid());
        }
        notifyChanged();
    }

    /** Conids whose first combo positions arrived; kept across reloads. */
    private final java.util.Set<Integer> receivedConids = ConcurrentHashMap.newKeySet();
    /** Account and conid pairs whose trades were asked for. */
    private final java.util.Set<String> tradeSubscriptions = ConcurrentHashMap.newKeySet();

    /** Whether the combo positions of the contract arrived at least once. */
    public boolean isInitialComboPositionsReceived(int conid) {
        return receivedConids.contains(conid);
    }

    /**
     * Asks the server for the day's trades of the account, once per account and contract; the
     * combo positions of the contract are built from them. A request that could not be sent is
     * asked again on the next call.
     */
    public void subscribeTrades(jalrotor.def.AccountSpec account, int conid) {
        if (account == null || jutils.StringUtils.isEmpty(account.getAccountId())) {
            return;
        }
        String key = account.getAccountId() + '|' + conid;
        if (!tradeSubscriptions.add(key)) {
            return;
        }
        jfix.FixTradesRequest request = new jfix.FixTradesRequest(account.getAccountId(), new java.util.Date(),
                jfix.FixComponent.nextRequestId(), false);
        if (!context.send(request)) {
            tradeSubscriptions.remove(key);
            LOG.debug("Trades request not sent: account={} conid={}", account, conid);
        }
    }

    public ComboPosition removePosition(String comboKey) {
        ComboPosition removed = positions.remove(comboKey);
        if (removed != null) {
            notifyChanged();
        }
        return removed;
    }

    private ComboPositionTracker tracker;

    /** Follows the combo positions of this manager; its listeners hear of positions added. Made on first use. */
    public synchronized ComboPositionTracker getComboPositions() {
        if (tracker == null) {
            tracker = new ComboPositionTracker(this);
        }
        return tracker;
    }

    /** The positions held, looked up by combo contract and view. */
    public ComboPositionSummary getPositionSummary() {
        return summary;
    }

    /** The position held for the combo contract in the view; null when none. Sizes are then read with the aggregation. */
    public ComboPosition getPosition(jclient.Contract2 ec, ComboPositionAggregation aggregation, PositionView view) {
        return summary.findPosition(ec, view);
    }

    /** The position held for the combo contract in the view; null when none. */
    public ComboPosition getPosition(jclient.Contract2 ec, PositionView view) {
        return summary.findPosition(ec, view);
    }

    private ComboPositionStorage storage;
    private ComboPositionStore positionStore;

    /** The store of the positions the manager's position responses make; made on first use. */
    public synchronized ComboPositionStore getPositionStore() {
        if (positionStore == null) {
            positionStore = new ComboPositionStore(this);
        }
        return positionStore;
    }

    /** The combo positions held, as closing looks them up. */
    public synchronized ComboPositionStorage positionStorage() {
        if (storage == null) {
            storage = new ComboPositionStorage(context, positions.values());
        }
        return storage;
    }

    /** The combo positions held by the account. */
    public java.util.List<ComboPosition> getPositions(jalrotor.def.AccountSpec account) {
        java.util.List<ComboPosition> result = new java.util.ArrayList<>();
        for (ComboPosition p : positions.values()) {
            if (account == null || account.equals(p.getAccount())) {
                result.add(p);
            }
        }
        return result;
    }

    /** Whether the positions are in place: the manager is active and no reload is under way. */
    public boolean isReady() {
        return active && !loading.get();
    }

    /** Whether combo positions are served: the manager was activated. */
    public boolean isEnabled() {
        return active;
    }

    /** The rows of combo positions traded at settlement price. */
    public java.util.Set<jclient.OrderRow> getSettlementRows() {
        return settlementRows;
    }

    /** Subscribes to the position events published by this manager. */
    public MessageBus getEventBus() {
        return eventBus;
    }

    /** The account the session's daily P&L is followed for: its current account. */
    public jalrotor.def.AccountSpec getDailyPnl() {
        return context.getCurrentAccount();
    }

    static ClientContext getContext(ComboPositionManager manager) {
        return manager.context;
    }

    static MessageBus getEventBus(ComboPositionManager manager) {
        return manager.eventBus;
    }

    static AtomicBoolean getLoadingFlag(ComboPositionManager manager) {
        return manager.loading;
    }

    static Object getOwner(ComboPositionManager manager) {
        return manager.owner;
    }

    static Map<String, ComboPosition> getPositionMap(ComboPositionManager manager) {
        return manager.positions;
    }

    /** The combo definitions the session's combo messages resolved, by request key. */
    public Map<jalrorio.ComboKey, jalrorio.SecdefCombo> getCache() { return secdefCombos; }

    static PositionView getPositionView(ComboPositionManager manager) {
        return manager.positionView;
    }

    static boolean isActive(ComboPositionManager manager) {
        return manager.active;
    }

    /**
     * Handles a combo transfer message of the session: it goes to the position of its account
     * booked in its bucket, on the event thread. A position whose combo contract is not loaded
     * yet takes it on its next change; a message without a position here is only logged.
     */
    public void onComboTransfer(ComboTransferMessage transfer) {
        if (transfer == null) {
            return;
        }
        ComboPosition position = findTransferPosition(transfer);
        if (position == null) {
            LOG.debug("Combo transfer without a combo position: view={} transfer={}", positionView, transfer);
            return;
        }
        if (position.getEc() == null) {
            position.addListener(new ComboTransferListener(this, transfer, position));
            return;
        }
        ComboTransferTask task = new ComboTransferTask(this, transfer, position);
        jutils.StringUtils.invokeLater(() -> {
            task.run();
            notifyTransfer(this, transfer);
        });
    }

    /** Switches the position to the bucket its executions were flipped to, on the event thread. */
    public void onComboFlip(ComboPosition position, jfix.PositionBucket flippedBucket) {
        if (position != null) {
            jutils.StringUtils.invokeLater(new FlipComboEventTask(this, position, flippedBucket));
        }
    }

    /** The held position of the transfer's account whose bucket the transfer names; null when none. */
    private ComboPosition findTransferPosition(ComboTransferMessage transfer) {
        String bucket = transfer.getBucketName();
        for (ComboPosition p : positions.values()) {
            boolean sameAccount = transfer.getAccount() == null || transfer.getAccount().equals(p.getAccount());
            if (sameAccount && bucket != null && bucket.equals(p.getBucketName())) {
                return p;
            }
        }
        return null;
    }

    /** Tells the subscribers that a combo transfer message was handled. */
    static void notifyTransfer(ComboPositionManager manager, ComboTransferMessage transfer) {
        LOG.debug("Combo transfer handled: view={} transfer={}", manager.positionView, transfer);
        if (manager.active) {
            manager.eventBus.publish(transfer);
        }
    }
}
