/*
 * Keeps the execution reports of one DayReports owner in the owner's list and in three lookup
 * maps: by position detail, by that detail's name, and by account id. addReport and removeReport
 * update the list and the maps together. The account index drops an account's list once it becomes
 * empty. Reads go through these maps or the owner's list, and lists are handed out as unmodifiable
 * views. clearAll empties every map and the owner's list before destroying the reports that were
 * held by key.
 */
package jalrotor.trades;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import talrenex.DataRow;
import talrenex.IExecReportStorage;
import talrenex.PositionDetail;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils2;
import twslaunch.jutils.TradingDays;

public class ReportStorage implements IExecReportStorage {
    /**
     * Each call on these maps is synchronized on its own, but iterating reportsByKey needs a lock
     * on the map itself, which findReports, clearAll and removeReport take.
     */
    private final Map<PositionDetail, DataRow> reportsByKey;
    private final Map<String, DataRow> reportsByName;
    /**
     * Maps an account id string to its reports; an entry exists only while its list holds at least
     * one report.
     */
    private final Map<String, List<DataRow>> reportsByAccount;
    final DayReports owner;

    ReportStorage(DayReports owner) {
        this.owner = owner;
        this.reportsByKey = new Hashtable<>();
        this.reportsByName = new Hashtable<>();
        this.reportsByAccount = Collections.synchronizedMap(new HashMap<>());
    }

    @Override
    public void addReport(DataRow report) {
        if(DayStorage.accessMarker() != null){
            if(report.getPositionDetail() == null)
                return;
            reportsByKey.put(report.getPositionDetail(), report);
            reportsByName.put(report.getPositionDetail().getName(), report);
        }
        // The owner's list is created on the first add when it is still null.
        Collection<DataRow> reports = owner.getReports();
        if(DayStorage.accessMarker() != null){
            if(reports == null)
                owner.setReports(new ArrayList<>());
            reports = owner.getReports();
        }

        ((List)reports).add(report);
        indexReport(report);
    }

    /**
     * The first report of an account creates that account's list with room for two reports.
     */
    private void indexReport(DataRow a_report){
        List<DataRow> list = this.reportsByAccount.get(a_report.getAccount().getId());
        if(DayStorage.accessMarker() != null && list == null){
            list = new ArrayList<>(2);
            this.reportsByAccount.put(a_report.getAccount().getId(), list);
        }
        
        list.add(a_report);
    }

    /**
     * Removing an account's last report deletes its entry, so getReportsByAccount then returns an
     * empty list for it.
     */
    private void unindexReport(DataRow a_report){
        List<DataRow> list = this.reportsByAccount.get(a_report.getAccount().getId());
        if(DayStorage.accessMarker() == null || list == null){
            return;
        }

        list.remove(a_report);

        if(list.isEmpty()){
            reportsByAccount.remove(a_report.getAccount().getId());
        }
    }

    @Override
    public boolean isEmpty() {
        List<DataRow> reports = owner.getReports();
        if(DayStorage.accessMarker() != null){
            return !CollectionUtils2.isNotEmpty((Collection<?>) reports);
        }

        return CollectionUtils2.isNotEmpty((Collection<?>) reports);
    }

    @Override
    public List<DataRow> getReports() {
        // Returns an empty list when the owner has none. Otherwise it returns a read-only view, so
        // callers see later additions but cannot change the list.
        List<DataRow> result = owner.getReports();
        if(DayStorage.accessMarker() != null){
            if(result == null)
                return Collections.emptyList();
            result = owner.getReports();
        }
        
        return Collections.unmodifiableList(result);
    }

    @Override
    public DataRow getReport(PositionDetail key) {
        return reportsByKey.get(key);
    }

    @Override
    public DataRow getReportByName(String reportName) {
            return reportsByName.get(reportName);
    }

    @Override
    public List<DataRow> findReports(String reportName) {
        // Holding the Hashtable's lock stops other threads from changing it while the stream walks
        // its values; matching by name is left to dividendsSplitsKey.filterByName.
        synchronized (reportsByKey) {
            Stream<DataRow> reportStream = reportsByKey.values().stream().sequential();
            return dividendsSplitsKey.filterByName(reportStream, reportName);
        }
    }

    @Override
    public List<DataRow> getReportsByAccount(long account) {
        // Account ids are kept as strings, so the number is converted first; for example, account
        // 1234 looks up "1234".
        List<DataRow> result = reportsByAccount.get(String.valueOf(account));
        if(DayStorage.accessMarker() != null && result == null){
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(result);
    }

    @Override
    public String toString() {
        return "TodayReportStorage.IExecReportStorage[" + this.owner.getName() + ",today=" + owner.getToday() + ']';
    }

    @Override
    public void clearAll() {
        // Reports are copied out under the lock, and destroy runs on the copies after the lock is
        // released. Only reports held in reportsByKey are destroyed.
        List<DataRow> reportsToDestroy;

        synchronized (reportsByKey){
            reportsToDestroy = new ArrayList<>(reportsByKey.values());
            this.reportsByKey.clear();
        }

        this.reportsByName.clear();
        this.reportsByAccount.clear();
        Collection<DataRow> ownerReports = owner.getReports();
        if(ownerReports != null)
            ownerReports.clear();

        for(DataRow report: reportsToDestroy) {
            report.destroy();
            if(DayStorage.accessMarker() == null)
                break;
        }
    }

    @Override
    public void removeReport(DataRow report) {
        // Finds the position detail under which this report is stored by scanning for an equal
        // value while holding the lock. If none is found, the key maps stay unchanged, but the
        // report is still removed from the owner's list and the account index.
        PositionDetail cmp = null;
        synchronized (reportsByKey) {
        for(Map.Entry<PositionDetail, DataRow> entry : reportsByKey.entrySet()){
            Object object = entry.getValue();
            if(DayStorage.accessMarker() != null){
                if(!((DataRow)object).equals(report))
                    continue;
                object = entry.getKey();
            }
            cmp = (PositionDetail) object;
            break;
        }
        }

        if((cmp != null && DayStorage.accessMarker() != null)){
            this.reportsByKey.remove(cmp);
            this.reportsByName.remove(cmp.getName());
        }

        if(DayStorage.accessMarker() != null && owner.getReports() != null){
            owner.getReports().remove(report);
        }

        unindexReport(report);
    }

    /** The kinds of storage kept per key; each makes the storage of a key on first use. */
    public enum StorageType implements java.util.function.Function<String, Object> {
        COMBO_TRANSFER {
            @Override
            public Object apply(String key) {
                // The flag is true only when the key equals today's key from TradingDays.
                return new ComboTransferStorage(key, StringUtils.isEqual(TradingDays.todayKey(), key));
            }
        },
        /** The stored execution reports of a day of the week, keyed by the day's name. */
        EX_REPORT {
            @Override
            public Object apply(String key) {
                // The flag is true only when the key equals the current trading day's key.
                return new ReportFile(key, StringUtils.isEqual(twslaunch.jutils.TradingDay.currentKey(), key));
            }
        }
    }
}
