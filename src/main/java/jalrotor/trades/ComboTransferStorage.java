/*
 * Keeps one day's combo transfer records, keyed by PositionDetail, and appends incoming messages
 * to that day's record store. The static write methods look up the storage registered for a
 * destination key. They skip the write when writes are disabled or the combo transfer setting is
 * off, and deduplicate by a message field in a key set kept per message kind. Each record is
 * appended as raw text, with a time zone suffix, through a RecordWriter that is always closed.
 * restore loads the file through the loader while the orders are indexed in dimensions. It then
 * gives each transfer a contract, either from its position or by sending a contract-details
 * request, and restored turns true once pendingKeys is empty. Observers receive the current
 * transfer values on each storage event.
 */
package jalrotor.trades;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import feature.combo.position.ComboPosition;
import feature.combo.position.PositionService;
import feature.filestorage.StorageAccess;
import feature.filestorage.StorageHandle;
import feature.filestorage.StorageListener;
import feature.filestorage.StorageLoader;
import feature.filestorage.StorageRegistry;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.ExchangeProtocol;

import jcolumn.portfolio.PositionView;

import jalrorio.ComboLegsRequest;

import talrenex.ModeFlags;
import talrenex.RecordWriter;
import talrenex.RecordStore;
import talrenex.PositionDetail;
import talrenex.OrderExecution;
import talrenex.ExecutionRecord;
import talrenex.FlippedExecution;

import jfix.Contract;
import jfix.DimensionTransfer;
import jfix.FixMessageBase;
import jfix.ProxyMessage;

import jutils.StringUtils;
import jutils.CalendarDate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.DumpWriter;
import twslaunch.jutils.TradingDays;

/**
 * A day storage holding FlippedExecution values in a PositionDetail map; access, listener and
 * loader hand out collaborators that are built with this instance.
 */
public class ComboTransferStorage extends DayStorage<FlippedExecution, Map<PositionDetail, FlippedExecution>> {
    private static final Logger LOG = LogManager.getLogger(ComboTransferStorage.class);
    private Date date;
    /**
     * Volatile, so a map swapped in by resetTransfers is seen by other threads, though the map's
     * contents get no such guarantee; getRecord, getTransfers and dump treat null as no data.
     */
    private volatile Map<PositionDetail, FlippedExecution> transfers;
    private final RecordStore transferStore;
    /**
     * Field initializers run before the constructor body, so when RecordFileStorage receives this,
     * storageBase, storageOptions and transferStore are still null.
     */
    private final StorageLoader<Map<PositionDetail, FlippedExecution>> loader = new RecordFileStorage(this, null);
    /**
     * Order index by order key; it is non-null only around the loader call in restoreInternal and
     * is set back to null right after it.
     */
    private Map<String, OrderExecution> dimensions;
    /**
     * Replaced with a fresh empty map before each load in restoreInternal; it stays null until the
     * first restore that has to load.
     */
    private Map<String, Checks> pending;
    /**
     * Keys of transfers still waiting for contract details; restored becomes true when this set
     * empties, and each single call on the wrapper is synchronized on the set.
     */
    private final Set<String> pendingKeys = Collections.synchronizedSet(new HashSet());
    /**
     * Once set to true it stays true here, because neither reset nor clearKeys touches it.
     */
    private boolean restored = false;
    /** Set while the storage's file is being read; a blocked storage is not ready. */
    private volatile boolean blocked;
    /**
     * Optional extra readiness check; when null, readiness depends only on blocked, and reset sets
     * it back to null.
     */
    private StorageGate gate;
    /**
     * Only emptied and tested for emptiness in this class.
     */
    private java.util.Set<jfix.ComboCommission> activeKeys = Collections.synchronizedSet(new HashSet());
    /**
     * Each write kind has its own key set, so the same key can be written once as a combo
     * transfer, once as a commission, and so on; clearKeys empties all five sets.
     */
    private final Set<String> comboKeys = Collections.synchronizedSet(new HashSet());
    private final Set<String> commissionKeys = Collections.synchronizedSet(new HashSet());
    /**
     * Filled only by writeCommissionTransfer and read by isWritten.
     */
    private final Set<String> writtenKeys = Collections.synchronizedSet(new HashSet());
    private final Set<String> cashKeys = Collections.synchronizedSet(new HashSet());
    private final Set<String> dimensionKeys = Collections.synchronizedSet(new HashSet());
    private final StorageAccess<FlippedExecution, Map<PositionDetail, FlippedExecution>> storageBase;
    private final StorageListener storageOptions;

    @Override
    public StorageAccess<FlippedExecution, Map<PositionDetail, FlippedExecution>> access() {
        return this.storageBase;
    }

    @Override
    public StorageLoader<Map<PositionDetail, FlippedExecution>> loader() {
        return this.loader;
    }

    @Override
    public StorageListener listener() {
        return this.storageOptions;
    }

    @Override
    protected Map<PositionDetail, FlippedExecution> emptyData() {
        return Collections.emptyMap();
    }

    /**
     * Null until a restore has loaded the file.
     */
    public Map<String, Checks> getPending() {
        return this.pending;
    }

    public boolean isRestored() {
        return this.restored;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setGate(StorageGate gate) {
        this.gate = gate;
    }

    /**
     * These static helpers give classes in the same package access to private state; clearKeysOf
     * makes every previously seen key writable again.
     */
    static RecordStore getTransferStore(ComboTransferStorage storage) {
        return storage.transferStore;
    }

    static Date getDate(ComboTransferStorage storage) {
        return storage.date;
    }

    static String getComboId(ComboTransferStorage storage) {
        return storage.getName();
    }

    static Logger getLog() {
        return LOG;
    }

    static void clearKeysOf(ComboTransferStorage storage) {
        storage.clearKeys();
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /** Whether the transfer data was loaded. */
    public boolean isLoaded() {
        return this.isInitialized();
    }

    /**
     * Swaps the whole map reference; code holding the old map or its values view keeps seeing the
     * old contents.
     */
    static void resetTransfers(ComboTransferStorage storage, Map<PositionDetail, FlippedExecution> transfers) {
        storage.transfers = transfers;
    }

    private static PositionService getPositionService() {
        return app().combos().positionService();
    }

    /**
     * The record store is fetched with the same key string that is passed to the superclass.
     */
    public ComboTransferStorage(String dateString, boolean today) {
        super(dateString, today);
        this.storageBase = new FinancialsPeriod(this);
        this.storageOptions = new RendererShapeSelector(this);
        this.transferStore = app().combos().storages().forKey(dateString).recordStore();
    }

    public static ComboTransferStorage forToday() {
        // Takes the storage registered under today's key and sets its date from the current client
        // date.
        return forAccount(TradingDays.todayKey(), CalendarDate.from(ClientContext.currentDate()).getTime());
    }

    public static ComboTransferStorage forDay(CalendarDate day) {
        // The registry key comes from StringUtils.dayOfWeekKey applied to a calendar field of the
        // day, and the date comes from the day itself.
        return forAccount(StringUtils.dayOfWeekKey(day.get(7)), day.getTime());
    }

    public static ComboTransferStorage forAccount(String account, Date date) {
        // The cast expects the registry to return a ComboTransferStorage for this type and throws
        // ClassCastException otherwise; the registry instance is shared, so each call overwrites
        // its date with the latest value.
        ComboTransferStorage storage = (ComboTransferStorage) StorageRegistry.get(account, ReportStorage.StorageType.COMBO_TRANSFER);
        storage.setDate(date);
        return storage;
    }

    private static boolean shouldSkipWrite() {
        // Writes are skipped whenever ModeFlags reports writing as disabled, whatever the settings
        // say.
        return !ModeFlags.isWriteEnabled();
    }

    @Override
    protected boolean isReady() {
        // A blocked storage is not ready; otherwise without a gate it always counts as ready.
        return !this.blocked && (this.gate == null ? true : this.gate.isReady());
    }

    // Appends tag 99997 carrying the local time zone id.
    public static final String timestampSuffix() {
        // For example, with a default zone id of UTC the result is the delimiter followed by
        // 99997=UTC, and it is appended directly after the raw message text.
        StringBuilder sb = new StringBuilder();
        sb.append(FixMessageBase.DELIMITER);
        sb.append(99997);
        sb.append('=');
        sb.append(TimeZone.getDefault().getID());
        return sb.toString();
    }

    /**
     * Writes nothing when the raw text is null, writes are disabled, or the setting is off; it
     * also returns early when the destination storage's data already contains the source as a key.
     */
    public static void writeComboTransfer(ProxyMessage proxyMsg, String source, String destination, LocalDate date) {
        String raw = proxyMsg.getRaw();
        if (raw != null) {
            if (!shouldSkipWrite() && app().settings().isComboTransferEnabled()) {
                String message = timestampSuffix();
                ComboTransferStorage cts = (ComboTransferStorage) StorageRegistry.get(destination, ReportStorage.StorageType.COMBO_TRANSFER);
                Map existing = (Map) cts.access().get();
                if (existing != null && existing.containsKey(source)) {
                    return;
                }
                // A null or empty field means no write at all; otherwise only the first call with
                // a given value per storage reaches the writer.
                String dedupKey = proxyMsg.getField(17);
                if (!StringUtils.isEmpty(dedupKey)) {
                    // only the first message with a given key is written
                    boolean firstTime = cts.comboKeys.add(dedupKey);
                    if (firstTime) {
                        String record = raw + message;
                        // The store is fetched fresh for the destination key, which is the same
                        // lookup the constructor uses for transferStore.
                        RecordStore store = app().combos().storages().forKey(destination).recordStore();
                        try {
                            // This mirrors try-with-resources: the writer is always closed, and a
                            // close failure after a body failure is attached as suppressed so that
                            // the body's exception is the one rethrown.
                            Throwable primaryExc;
                            RecordWriter writer = store.openWriter(false, date);
                            primaryExc = null;
                            try {
                                writer.write(record);
                                writer.endRecord();
                            } catch (Throwable writerExc) {
                                primaryExc = writerExc;
                                throw writerExc;
                            } finally {
                                if (writer != null) {
                                    if (primaryExc != null) {
                                        try {
                                            writer.close();
                                        } catch (Throwable writerExc) {
                                            primaryExc.addSuppressed(writerExc);
                                        }
                                    } else {
                                        writer.close();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOG.error("Failed to write combo transfer to " + store, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as writeComboTransfer without the check of existing data, and it deduplicates
     * through commissionKeys.
     */
    public static void writeCommission(ProxyMessage proxyMsg, String destination, LocalDate date) {
        String raw = proxyMsg.getRaw();
        if (raw != null) {
            if (!shouldSkipWrite() && app().settings().isComboTransferEnabled()) {
                String message = timestampSuffix();
                String dedupKey = proxyMsg.getField(17);
                ComboTransferStorage cts = (ComboTransferStorage) StorageRegistry.get(destination, ReportStorage.StorageType.COMBO_TRANSFER);
                if (!StringUtils.isEmpty(dedupKey)) {
                    boolean firstTime = cts.commissionKeys.add(dedupKey);
                    if (firstTime) {
                        String record = raw + message;
                        RecordStore store = app().combos().storages().forKey(destination).recordStore();
                        try {
                            Throwable primaryExc;
                            RecordWriter writer = store.openWriter(false, date);
                            primaryExc = null;
                            try {
                                writer.write(record);
                                writer.endRecord();
                            } catch (Throwable writerExc) {
                                primaryExc = writerExc;
                                throw writerExc;
                            } finally {
                                if (writer != null) {
                                    if (primaryExc != null) {
                                        try {
                                            writer.close();
                                        } catch (Throwable writerExc) {
                                            primaryExc.addSuppressed(writerExc);
                                        }
                                    } else {
                                        writer.close();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOG.error("Failed to write commission to " + store, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * The message is written as it is, with no time zone suffix, and it is deduplicated by the
     * transfer's dimension key rather than by a message field.
     */
    public static void writeDimensionTransfer(DimensionTransfer transfer, String destination, LocalDate date) {
        String message = transfer.getMessage();
        if (message != null) {
            if (!shouldSkipWrite() && app().settings().isComboTransferEnabled()) {
                String dimension = transfer.getDimensionKey();
                ComboTransferStorage cts = (ComboTransferStorage) StorageRegistry.get(destination, ReportStorage.StorageType.COMBO_TRANSFER);
                if (!StringUtils.isEmpty(dimension)) {
                    boolean firstTime = cts.dimensionKeys.add(dimension);
                    if (firstTime) {
                        RecordStore store = app().combos().storages().forKey(destination).recordStore();
                        try {
                            Throwable primaryExc;
                            RecordWriter writer = store.openWriter(false, date);
                            primaryExc = null;
                            try {
                                writer.write(message);
                                writer.endRecord();
                            } catch (Throwable writerExc) {
                                primaryExc = writerExc;
                                throw writerExc;
                            } finally {
                                if (writer != null) {
                                    if (primaryExc != null) {
                                        try {
                                            writer.close();
                                        } catch (Throwable writerExc) {
                                            primaryExc.addSuppressed(writerExc);
                                        }
                                    } else {
                                        writer.close();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOG.error("Failed to write dimension transfer to " + store, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as writeCommission, deduplicated through cashKeys.
     */
    public static void writeCashActivity(ProxyMessage proxyMsg, String destination, LocalDate date) {
        String raw = proxyMsg.getRaw();
        if (raw != null) {
            if (!shouldSkipWrite() && app().settings().isComboTransferEnabled()) {
                String message = timestampSuffix();
                String dedupKey = proxyMsg.getField(17);
                ComboTransferStorage cts = (ComboTransferStorage) StorageRegistry.get(destination, ReportStorage.StorageType.COMBO_TRANSFER);
                if (!StringUtils.isEmpty(dedupKey)) {
                    boolean firstTime = cts.cashKeys.add(dedupKey);
                    if (firstTime) {
                        String record = raw + message;
                        RecordStore store = app().combos().storages().forKey(destination).recordStore();
                        try {
                            Throwable primaryExc;
                            RecordWriter writer = store.openWriter(false, date);
                            primaryExc = null;
                            try {
                                writer.write(record);
                                writer.endRecord();
                            } catch (Throwable writerExc) {
                                primaryExc = writerExc;
                                throw writerExc;
                            } finally {
                                if (writer != null) {
                                    if (primaryExc != null) {
                                        try {
                                            writer.close();
                                        } catch (Throwable writerExc) {
                                            primaryExc.addSuppressed(writerExc);
                                        }
                                    } else {
                                        writer.close();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOG.error("Failed to write cash activity to " + store, e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow again, deduplicated through writtenKeys, so isWritten reports exactly the keys
     * that this method accepted since the keys were last cleared.
     */
    public static void writeCommissionTransfer(ProxyMessage proxyMsg, String destination, LocalDate date) {
        String raw = proxyMsg.getRaw();
        if (raw != null) {
            if (!shouldSkipWrite() && app().settings().isComboTransferEnabled()) {
                String message = timestampSuffix();
                String dedupKey = proxyMsg.getField(17);
                ComboTransferStorage cts = (ComboTransferStorage) StorageRegistry.get(destination, ReportStorage.StorageType.COMBO_TRANSFER);
                if (!StringUtils.isEmpty(dedupKey)) {
                    boolean firstTime = cts.writtenKeys.add(dedupKey);
                    if (firstTime) {
                        String record = raw + message;
                        RecordStore store = app().combos().storages().forKey(destination).recordStore();
                        try {
                            Throwable primaryExc;
                            RecordWriter writer = store.openWriter(false, date);
                            primaryExc = null;
                            try {
                                writer.write(record);
                                writer.endRecord();
                            } catch (Throwable writerExc) {
                                primaryExc = writerExc;
                                throw writerExc;
                            } finally {
                                if (writer != null) {
                                    if (primaryExc != null) {
                                        try {
                                            writer.close();
                                        } catch (Throwable writerExc) {
                                            primaryExc.addSuppressed(writerExc);
                                        }
                                    } else {
                                        writer.close();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LOG.error("Failed to write commission to " + store, e);
                        }
                    }
                }
            }
        }
    }

    public FlippedExecution getRecord(PositionDetail id) {
        // Returns null both when no map is set and when the id has no entry.
        return this.transfers == null ? null : this.transfers.get(id);
    }

    public void setRecord(ExecutionRecord record) {
    }

    public Collection<FlippedExecution> getTransfers() {
        // Returns the map's live values view, so later changes to the same map show through it.
        return this.transfers == null ? Collections.emptyList() : this.transfers.values();
    }

    public boolean isWritten(String key) {
        return this.writtenKeys.contains(key);
    }

    private void clearKeys() {
        // After this, a key seen earlier is written again by the matching write method.
        this.comboKeys.clear();
        this.commissionKeys.clear();
        this.writtenKeys.clear();
        this.cashKeys.clear();
        this.dimensionKeys.clear();
    }

    /** The observers of the storage's transfers. */
    private final List<feature.filestorage.StorageObserver> observers = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds the observer; with load, the transfers are read first and handed over in full. */
    public void addObserver(feature.filestorage.StorageObserver observer, boolean load, feature.filestorage.ReadMode mode) {
        // Null observers and observers already in the list (by equals) are ignored, so nothing is
        // loaded for them.
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        // The observer gets data at once only when no data is loaded yet and the mode is a
        // SeriesEntry; in any other case it waits for the next storage event, which passes the
        // values collection rather than the map.
        if (load && access().get() == null && mode instanceof SeriesEntry) {
            Map<PositionDetail, FlippedExecution> data = loader().load((SeriesEntry) mode);
            observer.update(null, data, true);
        }
    }

    public boolean hasObserver(Class<? extends feature.filestorage.StorageObserver> type) {
        for (feature.filestorage.StorageObserver observer : observers) {
            // Matches by isInstance, so an observer of a subclass of the type also counts.
            if (type.isInstance(observer)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onStorageEvent(StorageHandle storageHandle) {
        // The copy-on-write list iterates over a snapshot, so observers added during notification
        // are not called in this round.
        for (feature.filestorage.StorageObserver observer : observers) {
            observer.update(null, getTransfers(), true);
        }
    }

    public boolean hasActive() {
        return !CollectionUtils2.isEmpty(this.activeKeys);
    }

    public void clearActive() {
        this.activeKeys.clear();
    }

    public void reset() {
        // Clears the current map in place, which also empties it for anyone holding the same map;
        // restored, pendingKeys and the dedup key sets are left as they are.
        if (this.transfers != null) {
            this.transfers.clear();
        }

        // With the gate dropped, isReady depends on blocked alone.
        this.gate = null;
        this.clearActive();
    }

    public boolean restore(List<Checks> orders, SeriesEntry entry) {
        boolean result;
        try {
            // The end message is logged in finally, so it appears even when restoreInternal
            // throws.
            LOG.info("Combo transfer restoration began for {} ", this.date);
            result = this.restoreInternal(orders, entry);
        } finally {
            LOG.info("Combo transfer restoration ended for {} ", this.date);
        }

        return result;
    }

    private boolean restoreInternal(List<Checks> orders, SeriesEntry entry) {
        // An existing loaded map skips loading entirely, and then the orders are used only for
        // contract matching below.
        Map<PositionDetail, FlippedExecution> transfers = (Map) this.access().get();
        if (transfers == null) {
            // index the orders so the loader can resolve them while reading the file
            this.dimensions = new HashMap(orders.size());
            for (Checks order : orders) {
                if (order instanceof OrderExecution) {
                    this.dimensions.put(((OrderExecution) order).getKey(), (OrderExecution) order);
                }
            }

            this.pending = new HashMap();
            this.clearActive();
            // The loader runs while dimensions is populated, and dimensions is cleared right after
            // it returns.
            transfers = (Map) this.loader().load(entry);
            this.dimensions = null;
            // When loading did not initialize the storage, the method returns false and no
            // transfer is checked.
            if (!this.isInitialized()) {
                return false;
            }
        }

        // Maps each order key to that order's contract; it stays null when orders is empty, and
        // then every transfer goes down the branch for a missing or mismatched contract.
        Map<String, Contract> legDetails = null;
        if (!CollectionUtils2.isEmpty(orders)) {
            legDetails = new HashMap(orders.size());
            Iterator orderIt = orders.iterator();

            while (orderIt.hasNext()) {
                Checks order = (Checks) orderIt.next();
                if (order instanceof OrderExecution) {
                    Contract legDetail2 = ((OrderExecution) order).getContract();
                    legDetails.put(((OrderExecution) order).getKey(), legDetail2);
                }
            }
        }

        if (!CollectionUtils2.isEmpty(transfers)) {
            PositionService positionService = getPositionService();
            Iterator transferIt = transfers.values().iterator();

            while (transferIt.hasNext()) {
                FlippedExecution tf = (FlippedExecution) transferIt.next();
                // The position is looked up by the transfer's account and bucket in the TRADES
                // view; its contract, if found, is used as is.
                ComboPosition comboPosition = positionService.findPosition(tf.getAccount(), PositionView.TRADES, tf.getBucket());
                Contract2 legDetail = null;
                if (comboPosition != null) {
                    legDetail = comboPosition.getContract();
                }

                Contract holding = null;
                if (legDetails != null) {
                    holding = legDetails.get(tf.getOrderKey());
                }

                // A transfer whose order contract is found and matches its bucket is left
                // untouched and is not added again; every other transfer either gets the
                // position's contract and is added, or waits for a request.
                if (holding == null || !tf.getBucket().matches(holding)) {
                    if (legDetail == null) {
                        // contract details are requested; the receiver completes the transfer
                        this.pendingKeys.add(tf.getKey());
                        Flags receiver = new Flags(this, tf);
                        Contract c = tf.getBucket().toContract(false);
                        new ComboLegsRequest(receiver, c, ExchangeProtocol.DEFAULT).forExecution(tf).withSymbol(c.getSymbol()).build().send();
                    } else {
                        tf.setContract(legDetail);
                        this.addRecord(tf);
                    }
                }
            }

            // For example, with three transfers of which two need requests, pendingKeys holds two
            // keys and restored stays false until both are marked done; when the map is empty,
            // restored is not changed here.
            if (this.pendingKeys.isEmpty()) {
                this.restored = true;
            }
        }

        return true;
    }

    /**
     * Removing a key that is not present leaves the set as it was, but restored is still set to
     * true if the set is empty.
     */
    void markDone(FlippedExecution transfer) {
        this.pendingKeys.remove(transfer.getKey());
        if (this.pendingKeys.isEmpty()) {
            this.restored = true;
        }
    }

    /**
     * Only flushes the record store for today's key; no restoration runs here.
     */
    public static void restoreToday() {
        flush(TradingDays.todayKey());
    }

    public static void flush(String account) {
        storageFor(account).flush();
    }

    /**
     * Returns the record store for the key, not the ComboTransferStorage that is registered for
     * it.
     */
    public static RecordStore storageFor(String account) {
        return app().combos().storages().forKey(account).recordStore();
    }

    public static void dump(DumpWriter out) {
        out.println("ComboTransferStorages:");
        DayOfWeek[] days = CancelAction2.DAYS;
        int count = days.length;

        for (int idx = 0; idx < count; ++idx) {
            DayOfWeek day = days[idx];
            // The result of lookup may be null, and such days are skipped, so only storages that
            // exist are printed.
            ComboTransferStorage storage = (ComboTransferStorage) StorageRegistry.lookup(CancelAction2.keyFor(day), ReportStorage.StorageType.COMBO_TRANSFER);
            if (storage != null) {
                out.println("  " + storage.toString());
                out.println("    initialized=" + storage.isInitialized());
                // Prints an empty size when no transfer map is set, which keeps that case apart
                // from an empty map of size 0.
                out.println("    size=" + (storage.transfers == null ? "" : storage.transfers.size()));
                out.println("    date=" + storage.date);
            }
        }
    }


    public String toString() {
        return "ComboTransferStorage[" + this.getName() + ", today=" + this.isToday() + ']';
    }
}
