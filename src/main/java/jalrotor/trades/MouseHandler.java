package jalrotor.trades;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.filestorage.StorageObservable;
import feature.filestorage.StorageObserver;
import feature.filestorage.StorageOption;

import jalrotor.models.PortfolioModel;

import jfix.FixFieldReader;
import jfix.ProxyMessage;

import jutils.DateUtils;

import talrenex.CashActivityRecords;
import talrenex.DataRow;

/**
 * Checks stored alert messages before they are turned into alerts again. An instance is the
 * storage of the execution reports of one day under a storage name: the reports read from the
 * day's file, those received live since, and the cash activity and portfolio kept with them.
 */
public final class MouseHandler implements StorageObservable, StorageGate {
    /** The log of the trades storages and their requests. */
    public static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger(MouseHandler.class);
    /** The same log, as the trades file handlers name it. */
    public static final org.apache.logging.log4j.Logger log = LOGGER;
    /** The contract subscriptions taken while trades files are read. */
    private static final DataStore DATA_STORE = new DataStore();

    /** MsgType: every FIX message has one. */
    private static final int MSG_TYPE = 35;

    /** The report storages by name and day, made on first use and kept. */
    private static final Map<String, MouseHandler> STORAGES = new ConcurrentHashMap<>();

    private final String name;
    private final LocalDate day;
    private final List<StorageObserver> observers = new CopyOnWriteArrayList<>();
    /** The reports read from the day's file; null until loaded. */
    private volatile List<DataRow> reports;
    /** The reports received live; null until the first one arrives. */
    private volatile List<DataRow> liveReports;
    private volatile boolean loaded;
    private volatile CashActivityRecords cashActivityRecords;
    private volatile PortfolioModel portfolioModel;

    private MouseHandler() {
        this(null, LocalDate.now());
    }

    private MouseHandler(String name, LocalDate day) {
        this.name = name;
        this.day = day;
    }

    /** The report storage of the name for the day of the date (today for null). */
    public static MouseHandler forDate(String name, Date date) {
        LocalDate day = date == null ? LocalDate.now() : DateUtils.toLocalDate(date);
        return STORAGES.computeIfAbsent(name + "." + day, k -> new MouseHandler(name, day));
    }

    @Override
    public String getName() {
        return name;
    }

    public LocalDate getDay() {
        return day;
    }

    /** Whether the day's file has been read. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Whether the storage holds reports, read or live. */
    public boolean isInitialized() {
        return reports != null || liveReports != null;
    }

    /**
     * Reads the day's reports from its file, unless already loaded and not forced, and hands
     * them in full to the observers. A file that cannot be read leaves the storage unloaded.
     */
    public synchronized void load(boolean force) {
        if (loaded && !force) {
            return;
        }
        List<DataRow> read = ReportFile.read(day);
        if (read == null) {
            LOGGER.warn("Report storage {} of {} could not be loaded", name, day);
            return;
        }
        reports = Collections.synchronizedList(read);
        loaded = true;
        fire(reports, true);
    }

    /** A report received live: kept and handed to the observers on its own. */
    public void addReport(DataRow report) {
        synchronized (this) {
            if (liveReports == null) {
                liveReports = Collections.synchronizedList(new ArrayList<>());
            }
            liveReports.add(report);
        }
        fire(report, false);
    }

    /** The reports received live; null while none arrived. */
    public List<DataRow> getLiveReports() {
        return liveReports;
    }

    /** The reports read from the day's file; null until loaded. */
    public List<DataRow> getReports() {
        return reports;
    }

    public CashActivityRecords getCashActivityRecords() {
        return cashActivityRecords;
    }

    public void setCashActivityRecords(CashActivityRecords records) {
        this.cashActivityRecords = records;
    }

    public PortfolioModel getPortfolioModel() {
        return portfolioModel;
    }

    public void setPortfolioModel(PortfolioModel model) {
        this.portfolioModel = model;
    }

    /** A day's storage is one store, so the option does not narrow what the observer hears. */
    @Override
    public void addObserver(StorageObserver observer, boolean load, StorageOption option) {
        if (observer == null || observers.contains(observer)) {
            return;
        }
        observers.add(observer);
        if (load && !loaded) {
            load(false);
        }
    }

    @Override
    public void removeObserver(StorageObserver observer) {
        observers.remove(observer);
    }

    @Override
    public boolean hasObserver(Class<? extends StorageObserver> type) {
        for (StorageObserver observer : observers) {
            if (type.isInstance(observer)) {
                return true;
            }
        }
        return false;
    }

    private void fire(Object arg, boolean complete) {
        for (StorageObserver observer : observers) {
            observer.update(this, arg, complete);
        }
    }

    @Override
    public String toString() {
        return "MouseHandler[" + name + ", " + day + "]";
    }

    // The state of reading the day's trades file.
    private final java.util.Set<String> pendingKeys = ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> activeKeys = ConcurrentHashMap.newKeySet();
    private final java.util.Set<String> revisionKeys = ConcurrentHashMap.newKeySet();
    private final Map<Long, talrenex.FixMessage.Order> orderMap = new ConcurrentHashMap<>();
    private final Map<talrenex.ExecutionRecord, List<talrenex.ExecutionRecord>> slbRecords = new ConcurrentHashMap<>();
    private volatile TradeRecordManager commissionManager;
    private volatile TradeRecordManager cashActivityManager;
    private volatile TradeRecordManager dimensionManager;
    private volatile ComboTransferStorage comboStorage;
    private volatile boolean loading;
    /** Hands what the combo transfer storage reports on to this storage's observers. */
    private final StorageObserver comboObserver = (storage, arg, complete) -> fire(arg, complete);

    /** The storage key of the day's files: the storage name. */
    public String getStorageKey() {
        return name;
    }

    /** StorageGate: records may be written once the day's file was read. */
    @Override
    public boolean isReady() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The record store of the trades files of this storage. */
    public talrenex.RecordStore getRecordStore() {
        return tradesStore("trades");
    }

    private talrenex.RecordStore tradesStore(String kind) {
        jclient.ClientContext context = jclient.ClientContext.instance();
        String dir = context == null ? null : context.userDirs().pathFor(jclient.login.UserDirUsage.SESSION);
        return new talrenex.RecordStore(java.nio.file.Paths.get(dir == null ? "" : dir, "trades"), kind + "." + name);
    }

    /** Follows the execution report read from the day's file: its execution is active. */
    public void trackRecord(talrenex.ExecutionRecord record) {
        if (record != null && record.getExecId() != null) {
            activeKeys.add(record.getExecId());
        }
    }

    /**
     * Asks the server for the reports of the storage's day still pending for the executions read
     * from its file: their ids stay pending until the reports come, and the storage key is marked
     * as asked for. A key already asked for in a run is asked again only when forced. The
     * callback, when given, runs once the request went out.
     */
    public void requestPendingReports(List<Checks> executions, Runnable done, boolean force, SeriesEntry series) {
        if (!force && series != null && StatusSet.getPendingReports().contains(getStorageKey())) {
            return;
        }
        if (executions != null) {
            for (Checks execution : executions) {
                if (execution instanceof talrenex.OrderExecution) {
                    pendingKeys.add(((talrenex.OrderExecution) execution).getExecId());
                }
            }
        }
        String date = day.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        jfix.FixOrderStatusRequest request = new jfix.FixOrderStatusRequestBuilder()
                .history(jfix.FixOrderStatusRequest.History.STANDARD)
                .startTime(date + "-00:00:00")
                .endTime(date + "-23:59:59")
                .requestId("pending." + getStorageKey() + "." + date)
                .build();
        jclient.ClientContext context = jclient.ClientContext.instance();
        if (context != null && context.send(request)) {
            StatusSet.getPendingReports().add(getStorageKey());
            LOGGER.debug("Pending reports of {} asked for in {}", getStorageKey(), series);
        } else {
            LOGGER.info("Pending reports of {} could not be asked for", getStorageKey());
        }
        if (done != null) {
            done.run();
        }
    }

    /** The day of the storage as a date. */
    static Date getFileDate(MouseHandler storage) {
        return Date.from(storage.day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant());
    }

    static synchronized TradeRecordManager getCommissionManager(MouseHandler storage) {
        if (storage.commissionManager == null) {
            storage.commissionManager = new TradeRecordManager(storage.tradesStore("commissions"), storage.day);
        }
        return storage.commissionManager;
    }

    static synchronized TradeRecordManager getCashActivityManager(MouseHandler storage) {
        if (storage.cashActivityManager == null) {
            storage.cashActivityManager = new TradeRecordManager(storage.tradesStore("cashactivity"), storage.day);
        }
        return storage.cashActivityManager;
    }

    static synchronized TradeRecordManager getDimensionManager(MouseHandler storage) {
        if (storage.dimensionManager == null) {
            storage.dimensionManager = new TradeRecordManager(storage.tradesStore("dimensiontransfers"), storage.day);
        }
        return storage.dimensionManager;
    }

    /** The execution ids whose reports are pending. */
    static java.util.Set<String> getPendingKeys(MouseHandler storage) {
        return storage.pendingKeys;
    }

    /** The execution ids of the reports followed. */
    static java.util.Set<String> getActiveKeys(MouseHandler storage) {
        return storage.activeKeys;
    }

    /** The order refs of revised orders. */
    static java.util.Set<String> getRevisionKeys(MouseHandler storage) {
        return storage.revisionKeys;
    }

    /** The revised orders by order id. */
    static Map<Long, talrenex.FixMessage.Order> getOrderMap(MouseHandler storage) {
        return storage.orderMap;
    }

    /** Adds a report read from the day's file to the storage's reports. */
    static synchronized void attachRecord(MouseHandler storage, talrenex.ExecutionRecord record) {
        if (storage.reports == null) {
            storage.reports = Collections.synchronizedList(new ArrayList<>());
        }
        storage.reports.add(record);
    }

    /** Keeps an SLB report with the reports read before it. */
    static void attachSlbRecord(MouseHandler storage, talrenex.ExecutionRecord record, List<talrenex.ExecutionRecord> before) {
        storage.slbRecords.put(record, before == null ? Collections.emptyList() : new ArrayList<>(before));
    }

    static ComboTransferStorage getCombos(MouseHandler storage) {
        return storage.comboStorage;
    }

    static void setComboStorage(MouseHandler storage, ComboTransferStorage combos) {
        storage.comboStorage = combos;
    }

    static StorageObserver getObserver(MouseHandler storage) {
        return storage.comboObserver;
    }

    static DataStore getDataStore() {
        return DATA_STORE;
    }

    /** An alert fillup line is a well-formed alert message that is not an execution report. */
    static boolean isAlertFillup(ProxyMessage message) {
        return isValid(message) && !"8".equals(message.getFieldMap().getString(MSG_TYPE));
    }

    /** The fillup of a stored alert message; null when the message is not one. */
    static talrenex.FixMessage buildAlertFillup(ProxyMessage message, SeriesEntry series) {
        return isAlertFillup(message) ? new talrenex.FixMessage(message, false) : null;
    }

    /**
     * The trade of a stored execution report (MsgType 8 with an execution id) for the account;
     * null for any other line, or when the reading already failed.
     */
    static talrenex.FixMessage buildRegularTrade(String account, ProxyMessage message, SeriesEntry series, DividendsSplitsKey listener) {
        if (message == null || (listener != null && listener.getState() == twslaunch.jutils.CompletionState.FAILED)) {
            return null;
        }
        FixFieldReader fields = message.getFieldMap();
        if (!"8".equals(fields.getString(MSG_TYPE)) || !fields.hasField(17)) {
            return null;
        }
        talrenex.FixMessage trade = new talrenex.FixMessage(message, false);
        return account == null || account.equals(trade.getAccountId()) ? trade : null;
    }

    /** The default time zone when it differs from the user's; null when they agree or none is named. */
    static java.util.TimeZone resolveTimeZone(String userTimeZoneId) {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        if (userTimeZoneId == null || userTimeZoneId.isEmpty() || zone.getID().equals(userTimeZoneId)) {
            return null;
        }
        return zone;
    }

    /** Whether the transaction time falls on the storage's day; an unknown time passes only once loaded. */
    static boolean isWithinStorageDate(jutils.CalendarDate time, Date storageDate, boolean ready) {
        if (time == null || storageDate == null) {
            return ready;
        }
        return time.toLocalDate().equals(DateUtils.toLocalDate(storageDate));
    }

    /** The contract subscriptions taken while trades files are read. */
    static final class DataStore {
        private final Registry registry = new Registry();

        Registry getRegistry() {
            return registry;
        }
    }

    /** Subscription keys, each taken once. */
    static final class Registry {
        private final java.util.Set<String> keys = ConcurrentHashMap.newKeySet();

        void subscribe(String key) {
            keys.add(key);
        }

        void unsubscribe(String key) {
            keys.remove(key);
        }

        boolean isSubscribed(String key) {
            return keys.contains(key);
        }
    }

    /**
     * Whether the message is a well-formed alert message: it has a body with a message type and a
     * time the alert can be dated by.
     */
    public static boolean isValid(ProxyMessage message) {
        if (message == null || message.getBody() == null || message.getBody().isEmpty()) {
            return false;
        }
        FixFieldReader fields = message.getFieldMap();
        return fields.hasField(MSG_TYPE) && AccountSpecs.hasTime(fields);
    }
}
