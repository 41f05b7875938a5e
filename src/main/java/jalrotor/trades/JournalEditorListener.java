package jalrotor.trades;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import jalrotor.def.AccountSpec;

import jutils.CalendarDate;
import jutils.StringUtils;

import talrenex.ReportListener;

import talrenex.DataRow;

/**
 * Hands the stored trade reports to the trades panels that registered for them: it keeps the
 * reports received so far, the view settings (time zone and symbol filter) and the calendar the
 * trading day is read in when no zone is set.
 */
public class JournalEditorListener {

    /** The view settings of the trades panels. */
    public static final class Settings {
        private volatile TimeZone timeZone;
        private volatile String symbolFilter;

        /** The zone trading days are read in; null to use the calendar's. */
        public TimeZone getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(TimeZone timeZone) {
            this.timeZone = timeZone;
        }

        /** Text a report's symbol must start with; empty for every report. */
        public String getSymbolFilter() {
            return symbolFilter;
        }

        public void setSymbolFilter(String symbolFilter) {
            this.symbolFilter = symbolFilter;
        }
    }

    private final List<DataRow> receivedReports = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JournalPanelListener> panelListeners = new ConcurrentHashMap<>();
    private final Settings settings = new Settings();
    private final ReportListener reportListener = new StorageListener(this);
    private volatile String calendarKey;
    private volatile boolean waiting = true;

    public JournalEditorListener(String calendarKey) {
        this.calendarKey = calendarKey;
    }

    /** The listener the report storage tells of each stored report. */
    public ReportListener getReportListener() {
        return reportListener;
    }

    public Settings getSettings() {
        return settings;
    }

    /** Registers the panel under the key, replacing the one registered there before. */
    public void addPanelListener(String key, JournalPanelListener listener) {
        panelListeners.put(key, listener);
    }

    public void removePanelListener(String key) {
        panelListeners.remove(key);
    }

    /** True until the first report arrived. */
    public boolean isWaiting() {
        return waiting;
    }

    /** The reports received so far, in the order they came. */
    public List<DataRow> getReports() {
        synchronized (receivedReports) {
            return new ArrayList<>(receivedReports);
        }
    }

    public void setCalendarKey(String key) {
        calendarKey = key;
    }

    static List<DataRow> getReceivedReports(JournalEditorListener owner) {
        return owner.receivedReports;
    }

    static Settings getSettings(JournalEditorListener owner) {
        return owner.settings;
    }

    static String getCalendarKey(JournalEditorListener owner) {
        return owner.calendarKey;
    }

    /** The calendar of the key: in the key's zone when the key names one, else in the local zone. */
    static Calendar resolveCalendar(JournalEditorListener owner, String key) {
        TimeZone zone = key != null && CalendarDate.isZoneId(key) ? TimeZone.getTimeZone(key) : TimeZone.getDefault();
        return Calendar.getInstance(zone);
    }

    static void setWaiting(JournalEditorListener owner, boolean waiting) {
        owner.waiting = waiting;
    }

    static Map<String, JournalPanelListener> getPanelListeners(JournalEditorListener owner) {
        return owner.panelListeners;
    }

    /** Whether the report's symbol starts with the symbol filter of the settings, ignoring case. */
    static boolean passesFilter(JournalEditorListener owner, JournalPanelListener listener, DataRow report) {
        String filter = owner.settings.getSymbolFilter();
        if (StringUtils.isEmpty(filter)) {
            return true;
        }
        String symbol = report.getSymbol();
        return symbol != null && symbol.toUpperCase().startsWith(filter.trim().toUpperCase());
    }

    /** Whether the report is of the panel's account; a panel without one takes every account. */
    static boolean matchesAccount(JournalEditorListener owner, JournalPanelListener listener, DataRow report) {
        AccountSpec account = listener.account;
        if (account == null) {
            return true;
        }
        AccountSpec reportAccount = report.getAccount();
        return reportAccount != null && StringUtils.isEqual(account.getAccountId(), reportAccount.getAccountId());
    }

    /**
     * Whether the report was made on the day in the zone; a panel without a day takes every
     * report, and a report without a time is on no day.
     */
    static boolean matchesDay(JournalEditorListener owner, DataRow report, LocalDate date, ZoneId zoneId) {
        if (date == null) {
            return true;
        }
        CalendarDate time = report.getTimestamp();
        if (time == null) {
            return false;
        }
        return date.equals(time.toDate().toInstant().atZone(zoneId).toLocalDate());
    }
}
