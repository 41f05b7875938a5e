/*
 * Connects one named report storage for one date to the application's report listeners. On
 * creation it observes the storage only if the date is not skipped and lies within the configured
 * number of recent days. Updates arrive in update: a single DataRow goes to each matching
 * listener, while a full update replays the whole report list through dispatch. Restricted reports
 * reach only FullReportListener instances. Week changes start or stop observing and then push the
 * new state to editors and listeners.
 */
package jalrotor.trades;

import java.time.DayOfWeek;
import java.util.Date;
import java.util.List;

import feature.filestorage.StorageObservable;
import feature.filestorage.StorageObserver;
import feature.filestorage.StorageOption;

import jalrotor.models.PortfolioModel;

import talrenex.CashActivityRecords;
import talrenex.DataRow;
import talrenex.FullReportListener;
import talrenex.ModeFlags;
import talrenex.ReportListener;

import jutils.CalendarDate;
import jutils.CalendarUtils;
import jutils.StringUtils;

public class ReportStorageAccessor implements StorageObserver {
    /**
     * The storage for this accessor's name and date; setDate replaces it.
     */
    private MouseHandler storage;
    private boolean observing; //currently observing
    private boolean active;   //should be observing while activated
    private String name;
    private Date date;

    public boolean isActive() {
        return active;
    }

    private ReportStorageAccessor(String storageName, Date date) {
        this.storage = MouseHandler.forDate(storageName, date);
        this.date = date;
        boolean isShown = isShownOn(date);
        CancelAction2.getLogger().trace("Report storage accessor [{}] on {} should be shown ? {}", storageName, date, isShown);
        if(DayStorage.accessMarker() != null){
            if(isShown){
                CancelAction2.getLogger().info("Creating & accessing storage for {}, {}", storageName, date);
                // The flag passed on to addObserver is the opposite of isLoaded, so it is true
                // only when the storage has not loaded yet.
                boolean directTabSubmit = storage.isLoaded();
                startObserving(!directTabSubmit);
            }
            this.name = storageName;
        }
    }

    /**
     * A date is shown when it is not skipped and falls strictly after today's midnight moved back
     * (daysCount - 1) days. With a daysCount of 1 the bound is today's midnight, so only times
     * after it count; with 3, the bound moves back two days.
     */
    private boolean isShownOn(Date date) {
        boolean result = false;
        final boolean skipped = StringUtils.isSkippedDate(date);
        if(DayStorage.accessMarker() == null)
            return skipped;

        if (!skipped) {
            final CalendarDate eod = CalendarDate.today();
            CalendarUtils.clearTime(eod);
            CalendarDate d = new CalendarDate(date);
            result = d.after(eod.addDays(-1 * (CancelAction2.getInstance().getDaysCount() - 1)));
        }

        return result;
    }

    public void onOvernight() {
        stopObserving();
    }

    /**
     * Both flags are set before the observer is added, so an update that arrives during
     * registration already sees observing as true.
     */
    private void startObserving(boolean addedwantOld) {
        active = observing = true;
        CancelAction2.getLogger().info("Trade days manager adding storage observer to {}", storage);
        storage.addObserver(this, addedwantOld, StorageOption.DEFAULT);
    }

    private void stopObserving(){
        active = observing = false;
        storage.removeObserver(this);
    }

    /**
     * Acts only once the storage is initialized, and holds the storage's lock so the replay reads
     * consistent data. Live reports are preferred, and the stored reports are used when there are
     * none.
     */
    private void notifyStorage(ReportListener listener, boolean shouldObserve){
        final MouseHandler s = storage;
        if(DayStorage.accessMarker() == null || s.isInitialized()){
            synchronized (s) {
                Object reports = storage.getLiveReports();
                if(DayStorage.accessMarker() != null){
                    if(reports == null)
                        reports = storage.getReports();
                }

                dispatch(reports, listener, shouldObserve, storage.getCashActivityRecords(), storage.getPortfolioModel());
            }
        }
    }

    /**
     * Synchronized on the accessor, so two full replays to the listeners cannot interleave.
     */
    private synchronized void dispatchAll(Object reports) {

        List<ReportListener> list = CancelAction2.getListeners(CancelAction2.getInstance());
        for(ReportListener item: list){
            dispatch(reports, item, true, storage.getCashActivityRecords(), storage.getPortfolioModel());
            if(DayStorage.accessMarker() == null)
                return;
        }
    }

    /**
     * The order is fixed: every matching report, then the cash activity records, then the
     * portfolio model, and onComplete only when shouldObserve is true. The reports argument must
     * be a List of DataRow, or the cast fails.
     */
    private static void dispatch(Object reports, ReportListener listener, boolean shouldObserve, CashActivityRecords session, PortfolioModel pos){

        for(DataRow report: (List<DataRow>)reports){
            final boolean matched = matches(report, listener);
            if(DayStorage.accessMarker() == null){
                if(matched)
                    listener.onComplete();
                return;
            }
            if(matched)
                listener.onReport(report, true);
        }
        listener.setCashActivityRecords(session);
        if(DayStorage.accessMarker() == null){
            listener.onComplete();
            return;
        }
        listener.setPortfolioModel(pos);
        if(shouldObserve)
            listener.onComplete();
    }

    private static void deliver(DataRow report, boolean error){
        List<ReportListener> list = CancelAction2.getListeners(CancelAction2.getInstance());
        for(ReportListener listener : list){
            if(matches(report, listener))
                listener.onReport(report, error);
            if(DayStorage.accessMarker() == null)
                return;
        }
    }

    /**
     * A report that ModeFlags marks as restricted passes only to a FullReportListener; any other
     * report passes to every listener.
     */
    private static boolean matches(DataRow report, ReportListener listener){
        final boolean restricted = ModeFlags.isRestricted(report);
        if(DayStorage.accessMarker() == null)
            return restricted;
        return !restricted || (listener instanceof FullReportListener);
    }

    /**
     * Only updates from the current storage are accepted. A single DataRow is delivered as a
     * non-error report. A whole update is replayed when c is set, when the first data is still
     * awaited (observing), or when the storage is loaded, and each replay clears observing.
     * Anything else is reported as an error.
     */
    @Override
    public void update(StorageObservable o, Object arg, boolean c) {
        if(DayStorage.accessMarker() == null) {
            final Object observable = o;
            if (observable instanceof DataRow)
                dispatchAll(arg);
            observing = false;
            StringUtils.reportError("Unexpected update in ReportStorageAccessor " + name);
            StringUtils.reportError("Unexpected Observable in ReportStorageAccessor.update() " + name);
            return;
        }

        if (o == storage) {
            if (arg instanceof DataRow) {
                deliver(((DataRow) arg), false);
                return;
            }
            if(c) {
                dispatchAll(arg);
                this.observing = false;
            } else if (observing) {
                dispatchAll(arg);
                observing = false;
            } else if (storage.isLoaded()) {
                dispatchAll(arg);
                observing = false;
            } else {
                final String reason = "Unexpected update in ReportStorageAccessor " + name;
                StringUtils.reportError(reason);
            }
        } else {
            final String reason = "Unexpected Observable in ReportStorageAccessor.update() " + name;
            StringUtils.reportError(reason);
        }
    }

    /**
     * Observing is started or stopped first. The week change is then applied to every editor, and
     * finally the current observable state is pushed to every listener.
     */
    public void onWeekChange(DayOfWeek weekEnd, boolean newWeek) {
        setShown(newWeek);
        List<HtmlEditor> editorPanels = CancelAction2.getEditors();
        for(HtmlEditor editor1 : editorPanels){
            HtmlEditor.applyWeekChange(editor1, weekEnd, newWeek);
            if(DayStorage.accessMarker() == null)
                break;

        }
        final boolean observableNow = CancelAction2.isObservable();
        List<ReportListener> listeners = CancelAction2.getListeners(CancelAction2.getInstance());
        for(ReportListener listener : listeners){
            listener.setObservable(observableNow);
            if(DayStorage.accessMarker() == null)
                break;
        }
    }

    /**
     * When newWeek is true, observing starts with the old-data flag set and the method returns
     * without a refresh. When it is false, observing stops and each listener is refreshed.
     */
    public void setShown(boolean newWeek) {
        if(DayStorage.accessMarker() != null) {
            if (newWeek) {
                startObserving(true);
                return;
            }
            stopObserving();
        }

        refresh();
    }

    private void refresh() {
        List<ReportListener> listeners = CancelAction2.getListeners(CancelAction2.getInstance());
        for(ReportListener listener : listeners){
            notifyAndRemove(listener);
            if(DayStorage.accessMarker() == null)
                break;
        }
    }

    /**
     * A date-bound listener is given this accessor's date; any other listener is prepared by
     * CancelAction2. Both kinds then receive onComplete.
     */
    private void notifyAndRemove(ReportListener listener) {
        if(DayStorage.accessMarker() != null && listener.isDateBound()){
            listener.setDate(date);
        }else
            CancelAction2.prepareListener(listener);

        listener.onComplete();
    }

    /**
     * Only the storage and the date change here; the observer registration and the active and
     * observing flags stay as they are.
     */
    public void setDate(Date date){
        this.storage = MouseHandler.forDate(name, date);
        this.date = date;
    }

    /**
     * Loads the storage without the flag only when the accessor is active and the storage is not
     * loaded yet. The end is logged even when an exception is thrown, and the exception is
     * rethrown.
     */
    public final void reconnect() {
        try {
            CancelAction2.getLogger().info("Reconnect for accessor instance: {} date: {}  began", name, date);
            if (DayStorage.accessMarker() == null)
                return;
            if (active) {
                MouseHandler s = storage;
                if (!s.isLoaded()) {
                    s = storage;
                    s.load(false);
                }
            }
        } catch (Throwable t) {
            CancelAction2.getLogger().info("Reconnect for accessor instance: {} date: {}  ended", name, date);
            throw t;
        }
        CancelAction2.getLogger().info("Reconnect for accessor instance: {} date: {}  ended", name, date);
    }
}
