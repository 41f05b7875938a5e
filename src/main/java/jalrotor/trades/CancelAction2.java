package jalrotor.trades;

import java.time.DayOfWeek;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import talrenex.ReportListener;

/**
 * The days of the week the trades day selector offers, Monday first; also the session's
 * listeners of stored reports and the trades views that follow the trading week.
 */
public final class CancelAction2 {
    static final DayOfWeek[] DAYS = DayOfWeek.values();

    /** The day entries a day selector lists: every day of the week, Monday first. */
    public static final DayOfWeek[] ENTRIES = DAYS;

    private static final Logger LOG = LogManager.getLogger(CancelAction2.class);
    private static final CancelAction2 INSTANCE = new CancelAction2();
    private static final List<HtmlEditor> EDITORS = new CopyOnWriteArrayList<>();

    private final List<ReportListener> listeners = new CopyOnWriteArrayList<>();

    private CancelAction2() {
    }

    static CancelAction2 getInstance() {
        return INSTANCE;
    }

    /** The log of the report storages and their accessors. */
    static Logger getLogger() {
        return LOG;
    }

    /** The number of days whose reports are shown: the report days of the week. */
    int getDaysCount() {
        return TradeReports.reportDays.length;
    }

    /** The listeners of the stored reports registered with the instance. */
    static List<ReportListener> getListeners(CancelAction2 instance) {
        return instance.listeners;
    }

    static void addListener(ReportListener listener) {
        if (listener != null && !INSTANCE.listeners.contains(listener)) {
            INSTANCE.listeners.add(listener);
        }
    }

    static void removeListener(ReportListener listener) {
        INSTANCE.listeners.remove(listener);
    }

    /** The trades views that follow the change of the trading week. */
    static List<HtmlEditor> getEditors() {
        return EDITORS;
    }

    static void addEditor(HtmlEditor editor) {
        if (editor != null && !EDITORS.contains(editor)) {
            EDITORS.add(editor);
        }
    }

    static void removeEditor(HtmlEditor editor) {
        EDITORS.remove(editor);
    }

    /** Reports are observed as they arrive while the session is connected. */
    static boolean isObservable() {
        return isOnline();
    }

    /** Empties the listener, so the reports handed to it next fill it anew. */
    static void prepareListener(ReportListener listener) {
        listener.onClear();
    }

    /** The key the stored reports of the day are kept under. */
    static String keyFor(DayOfWeek day) {
        return TradeReports.reportKey(day);
    }

    /** Empties the session's trade store, so the trades asked for again fill it anew. */
    static void resetStorages() {
        TradeStore.getDefault().clear();
    }

    /** Whether the session is connected to the server, so trades can be asked for. */
    static boolean isOnline() {
        return jclient.ClientContext.hasInstance() && jclient.ClientContext.getInstance().isOnline();
    }

    /** Asks the server for the day's executions of the session's selected account. */
    static boolean requestTrades() {
        if (!isOnline()) {
            return false;
        }
        jclient.ClientContext session = jclient.ClientContext.getInstance();
        return session.getPortfolio().requestExecutions(session.getSelectedAccount());
    }
}
