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
public final class MouseHandler implements StorageObservable {
    /** The log of the trades storages and their requests. */
    public static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger(MouseHandler.class);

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
