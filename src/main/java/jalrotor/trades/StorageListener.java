/*
 * Feeds reports from storage to the journal panels of one JournalEditorListener. Each report is
 * first added to the owner's received reports and the waiting flag is cleared. The report then
 * goes as a one-element ReportUpdate to each panel listener whose predicate, day, account and
 * filter all accept it. A clear sends every panel an empty update whose last flag is true.
 */
package jalrotor.trades;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import talrenex.DataRow;
import talrenex.ReportListener;

class StorageListener  implements ReportListener {
    final JournalEditorListener owner;

    StorageListener(JournalEditorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onReport(DataRow report, boolean error) {
        JournalEditorListener.getReceivedReports(owner).add(report);
        TimeZone zone = JournalEditorListener.getSettings(owner).getTimeZone();
        // Day matching uses the time zone from the settings when one is set, and otherwise the
        // time zone of the calendar resolved from the owner's calendar key.
        ZoneId zoneId = DayStorage.accessMarker() != null ? (zone != null ? JournalEditorListener.getSettings(owner).getTimeZone().toZoneId() : 
            JournalEditorListener.resolveCalendar(owner, JournalEditorListener.getCalendarKey(owner)).getTimeZone().toZoneId()) : zone.toZoneId();
        JournalEditorListener.setWaiting(owner, false);
        // Delivery works on a snapshot copy, so panels can be added or removed while a report is
        // being delivered.
        List<JournalPanelListener> listeners = new CopyOnWriteArrayList<>(JournalEditorListener.getPanelListeners(owner).values());
        // For each listener the filters run in this order and stop at the first one that rejects
        // the report, so the predicate is always checked first.
        listeners.stream()
                .filter(o -> matchesPredicate(report, o))
                .filter(o -> matchesZone(report, zoneId, o))
                .filter(o -> matchesAccount(report, o))
                .filter(o -> matchesFilter(report, o))
                .forEach(c -> deliverReport(report, c));
    }

    @Override
    public void onClear() {
        List<JournalPanelListener> listeners = new CopyOnWriteArrayList<>(JournalEditorListener.getPanelListeners(owner).values());
        listeners.forEach(StorageListener::notifyEmpty);
    }

    @Override
    public void onComplete() {

    }
    private static void notifyEmpty(JournalPanelListener listener){
            // The last flag is true only for this empty update; deliverReport always passes false.
            listener.consumer.accept(new ReportUpdate(Collections.EMPTY_LIST, false, false, true));
    }


    private static void deliverReport(DataRow report, JournalPanelListener listener) {
            listener.consumer.accept(new ReportUpdate(Arrays.asList(report), false, false, false));
    }

    private boolean matchesFilter(DataRow report, JournalPanelListener listener) {
        return JournalEditorListener.passesFilter(owner, listener, report);
    }

    private boolean matchesAccount(DataRow report, JournalPanelListener listener) {
        return JournalEditorListener.matchesAccount(owner,listener, report);
    }


    private boolean matchesZone(DataRow report, ZoneId zoneId, JournalPanelListener listener) {
        return JournalEditorListener.matchesDay(owner,report, listener.date, zoneId);
    }

    private static boolean matchesPredicate(DataRow report, JournalPanelListener listener) {
        return (listener.predicate.test(report));
    }
}
