/*
 * Reads a trades file line by line into an AccountChangeListener reading state and registers each
 * accepted trade with the owning MouseHandler's pending keys, commission manager, order registry
 * and combo storage. Before a state is created, shouldRead loads the cash activity and dimension
 * managers and checks commission records. Each line is checked, classified as alert fillup or
 * regular trade, tested for deletion by late revision tag, time zone and storage date, and then
 * processed. Progress stores a scaled offset in the state; completion either checks commission
 * records or clears the file's reports, then marks the listener done. buildResult restores
 * historical combo transfers and may request pending reports, returning the execution records
 * read.
 */
package jalrotor.trades;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import feature.filestorage.ReadMode;
import feature.filestorage.StorageObserver;

import talrenex.ModeFlags;
import talrenex.OrderExecution;
import talrenex.OrderRouter;
import talrenex.PositionDetail;
import talrenex.RecordStore;
import talrenex.ExecutionRecord;
import talrenex.FixMessage;

import jfix.ProxyMessage;

import jutils.StringUtils;
import jutils.CalendarDate;

import twslaunch.jutils.CollectionUtil;
import twslaunch.jutils.CompletionState;
import twslaunch.jutils.FileUtil;

/**
 * reads a trades file into the report storage
 */
class TradesFileHandler extends ContractGroup<Object, DestinationTreeModel>
{
    /**
     * owner of this file handler
     */
    final MouseHandler manager;

    private TradesFileHandler(MouseHandler p)
    {
        super();
        manager=p;
    }

    /**
     * @return true if the owner is loaded
     */
    @Override
    protected boolean isReady()
    {
        return manager.isLoaded();
    }

    /**
     * this method produces storage key for this file
     * @return storage key
     */
    @Override
    protected String getStorageKey()
    {
        return manager.getStorageKey();
    }

    /**
     * @return this file's date
     */
    @Override
    protected Date getFileDate()
    {
        return MouseHandler.getFileDate(manager);
    }

    /**
     * @return record store of the owner
     */
    @Override
    public RecordStore getConnection()
    {
        return manager.getRecordStore();
    }

    @Override
    public synchronized List<ExecutionRecord> getRecords(ReadMode m)
    {
        // While ModeFlags reports a lock, null is returned instead of reading; otherwise the
        // superclass list is returned under this object's monitor.
        return ModeFlags.isLocked() ? null : (List)super.getRecords(m);
    }

    /**
     * Loads the cash activity and dimension managers when present (a missing one is only logged,
     * and only while the owner is not loaded), then returns the commission-record flag that
     * createRecord passes to the reading state.
     */
    protected boolean shouldRead()
    {
        /**
         * cash activity manager is loaded before the file is read
         */
        if(MouseHandler.getCashActivityManager(manager) !=null)
        {
            MouseHandler.getCashActivityManager(manager).load();
        }
        else if(!isReady())
        {
            MouseHandler.log.info("CashActivity manager must be initialized before reading file to report storage {}",getStorageKey());
        }
        if(MouseHandler.getDimensionManager(manager) !=null)
        {
            MouseHandler.getDimensionManager(manager).load();
        }
        else if(!isReady())
        {
            MouseHandler.log.info("DimensionCashTransferRecords must be initialized before reading file to report storage {}",getStorageKey());
        }
        return hasCommissionRecords();
    }

    @Override
    protected AccountChangeListener createRecord(ReadMode mode)
    {
        // DEFAULT mode is rejected with a warning and null; any other mode must be a SeriesEntry
        // or the cast fails. shouldRead runs here, so the managers are loaded each time a state is
        // created.
        if(ReadMode.DEFAULT==mode)
        {
            StringUtils.warn("Unsupported file reading mode: "+mode);
            return null;
        }
        return new AccountChangeListener(getFileDate(),
        (SeriesEntry)mode,shouldRead(),getFile());
    }

    @Override
    protected void onFileMissing()
    {
        MouseHandler.log.debug("File:{} doesn't exists"
        +" -> clear combo transfer storage: {}, key: {}",
            getFile(),getStorageKey(),getStorageKey());
        // Without a trades file, the combo transfer storage under the same key is flushed.
        ComboTransferStorage.flush(getStorageKey());
    }

    protected void setOffset(AccountChangeListener c, long l)
    {
        // The byte offset is divided by 200 and truncated, e.g. offset 1000 becomes 5 and 199
        // becomes 0; offsets above Integer.MAX_VALUE times 200 overflow the int cast.
        c.setOffset((int)(l /200));
    }
    
    protected void finishRecord(AccountChangeListener c, boolean e)
    {
        // A normal finish checks commission records; an error finish withdraws the file's reports
        // without marking them cleared. Either way the listener is completed with RECORD_DONE.
        if(!e)
        {
            checkCommissionRecords(c.hasCommission(),c.getEvents());
        }
        else
            clearReports(c.getEvents(),false);
        c.getListener().complete(CompletionState.RECORD_DONE);
    }

    /**
     * this method decides if current entry should be taken into account
     * @param c reading state
     * @return true if the entry is an alert fillup or a regular trade
     */
    private boolean acceptEntry(AccountChangeListener c)
    {
        boolean accept;
        ProxyMessage p=c.getMessage();
        // Alert fillup detection takes precedence; only a message that is not a fillup is tried as
        // a regular trade, so exactly one of the two builders runs per entry.
        if(MouseHandler.isAlertFillup(p))
        {
            c.setAlertFillup(MouseHandler.buildAlertFillup(p,c.getSeries()));
            MouseHandler.log.debug("Looks like an alert fillup, is accepted as alert fillup? {}"
                ,c.isAlertFillup());
        }
        else
        {
            c.setRegularTrade(MouseHandler.buildRegularTrade(c.getAccount()
            ,p,c.getSeries(),c.getListener()));
            MouseHandler.log.debug("is regular trade ? {}",c.isRegularTrade());
        }
        accept=c.isAlertFillup()||c.isRegularTrade();
        return accept;
    }

    public boolean readLine(AccountChangeListener c, boolean e,
                            String line)
    {
        MouseHandler.log.trace("Read line: {} from file: {}",line,getFile());
        // A line that passes the checks but is not accepted leaves e as passed in; an accepted one
        // is either processed or sets e to request deletion.
        if(c.checkLine(line))
        {
            MouseHandler.log.trace("Line has passed preliminary checks, looks a valid entry line");
            if(acceptEntry(c))
            {
                if(!shouldDeleteFile(c))
                {
                    processTrade(c);
                }
                else
                    e=true;
            }
        }
        else
            /**
             * the line didn't pass preliminary checks
             */
        if(e=c.isFinished())
        {
            MouseHandler.log.debug("Reading state: {}",c);
            MouseHandler.log.info("File is corrupted and will be removed {}",getFile());
        }
        return e;
    }

    /**
     * this method checks whether commission records exist for an existing trades file,
     * the reports read from the file are cleared otherwise
     * @param commissionRecordExists
     * @param eventKey
     */
    protected void checkCommissionRecords(boolean commissionRecordExists,
                                          EventKey eventKey)
    {
        // Nothing is cleared when commission records exist or the file is absent; otherwise
        // reports are cleared only if some execution records were read, and they are then marked
        // cleared.
        if(commissionRecordExists||!FileUtil.exists(getFile()))
        {
            return;
        }
        if(!eventKey.getIds().isEmpty())
        {
            MouseHandler.log.info("ReportStorage.m_fileMgr.read(): Trades file {}"
                +" exists, but no corresponding commission record found",getFile());
            clearReports(eventKey,true);
        }
    }

    private boolean shouldDeleteFile(AccountChangeListener c)
    {
        boolean shouldDeleteFile=false;
        // a trade without tag 99996 has no late revision tag
        boolean missingLateRevision=c.getTrade()!=null
            && !c.getTrade().getTags().containsKey(99996);
        // With a late revision present and the tag on the trade, nothing is deleted and the late
        // revision is kept. Otherwise it is cleared: a trade lacking the tag deletes the file
        // outright, else an alert fillup or regular trade goes through the time zone check.
        if(!c.hasLateRevision()||missingLateRevision)
        {
            c.clearLateRevision();
            if(missingLateRevision)
            {
                MouseHandler.log.info("File contain no lateRevision tag for trades and will be removed {}",getFile());
                shouldDeleteFile=true;
            }
            else if(c.isAlertFillup()||c.isRegularTrade())
            {
                shouldDeleteFile=failsTimeZoneCheck(c);
            }
        }
        MouseHandler.log.debug("should delete file ? {}",shouldDeleteFile);
        return shouldDeleteFile;
    }

    protected boolean failsTimeZoneCheck(AccountChangeListener c)
    {
        boolean fails=false;
        // Regular trades take time and zone from the trade, alert fillups from the record.
        CalendarDate transTime=c.isRegularTrade()
            ? c.getTrade().getCalendarDate()
            : c.getRecord().getTransactTime();
        String userTimeZoneId=c.isRegularTrade()
            ? c.getTrade().getTimeZoneId()
            : c.getRecord().getTimeZoneId();
        TimeZone defaultTimeZone=MouseHandler.resolveTimeZone(userTimeZoneId);
        // Only an unresolved zone (null) falls back to the storage date check; a resolved zone
        // makes the check fail at once.
        if(null==defaultTimeZone)
        {
            if(!MouseHandler.isWithinStorageDate(transTime,c.getStorageDate(),isReady()))
            {
                MouseHandler.log.info("File didn't pass check against report's date and will be removed " +
                        "{} transTime={} storageDate={}",getFile(),transTime,c.getStorageDate());
                fails=true;
            }
        }
        else
        {
            MouseHandler.log.info("File didn't pass check against TimeZone and will be removed: file={}, userTimeZoneId={}, defaultTimeZoneId={}"
                ,getFile(),userTimeZoneId,defaultTimeZone.getID());
            fails=true;
        }
        return fails;
    }

    protected List<ExecutionRecord> loadPendingReports(AccountChangeListener i)
    {
        SeriesEntry record=i.getSeries();
        EventKey k = i.getEvents();
        // When the event key is empty, each of its keys is unsubscribed from the data store
        // registry.
        if(k.isEmpty())
        {
            for(String p:k.getKeys())
            {
                MouseHandler.getDataStore().getRegistry().unsubscribe(p);
            }
        }
        // The ids are copied into a new list, or null when getIds returns null, and that list
        // becomes the read result.
        List<ExecutionRecord> sucList =
            k.getIds()!=null
                ? new ArrayList<>(k.getIds())
                : null;
        restoreHistoricalTransfers(record,k.getSubscriptions(),sucList);
        boolean ready=isReady();
        // The pending report request runs only while the owner is not loaded, and then only if the
        // series is not done or this storage key is not yet in the pending reports set; the
        // finally block logs the end even if the request throws.
        if(!ready&&(!record.isDone()
            ||!StatusSet.getPendingReports().contains(getStorageKey())))
        {
            try
            {
                MouseHandler.log.info("Pending report data request for {} began",getStorageKey());
                manager.requestPendingReports(k.getSubscriptions(),null,false,record);
            }
            finally{
                MouseHandler.log.info("Pending report data request for {} ended",getStorageKey());
            }
        }
        return sucList;
    }

    @Override
    protected void clearCaches()
    {
        // The owner's key sets are cleared before the superclass caches, and the loading flag is
        // reset last.
        MouseHandler.getPendingKeys(manager).clear();
        MouseHandler.getActiveKeys(manager).clear();
        super.clearCaches();
        manager.setLoading(false);
    }

    /**
     * removes the reports read from this file
     */
    private void clearReports(EventKey eventKey, boolean cleared)
    {
        MouseHandler.log.debug("Clearing reports from file:{}",getFile());
        // Execution ids and order ids read from this file are withdrawn from the owner's pending keys.
        if(eventKey.getIds()!=null)
        {
            MouseHandler.getPendingKeys(manager).removeAll(eventKey.getIds().stream().map(ExecutionRecord::getExecId).collect(Collectors.toList()));
            MouseHandler.getPendingKeys(manager).removeAll(eventKey.getIds().stream().map(ExecutionRecord::getLinkedOrderId).collect(Collectors.toList()));
        }
        // After the keys are withdrawn, the cleared flag is stored, the storage key leaves the
        // pending reports set, and the combo transfer storage for the key is posted on the
        // connection's event bus.
        eventKey.setCleared(cleared);
        StatusSet.getPendingReports().remove(getStorageKey());
        getConnection().getEventBus().post(getConnection(),ComboTransferStorage.storageFor(getStorageKey()));
    }

    /**
     * this is a main method that produces execution report or adds it as alert fillup
     *
     * @param c state during reading
     */
    private void processTrade(AccountChangeListener c)
    {
        FixMessage q;
        ExecutionRecord z;
        if(c.isAlertFillup())
        {
            /**
             * alert fillup is added to the events as a record
             */
            c.getEvents().addRecord(c.getRecord());
        }
        else if(c.isRegularTrade())
        {
            // A regular trade builds an execution record and registers it with the order registry,
            // the owner, the commission manager, the owner's tracker, the pending keys and the
            // updater, in that order.
            q=c.getTrade();
            EventKey k = c.getEvents();
            z=k.buildRecord(q);
            DayStorage.getServices().getOrders().getRegistry().register(q);
            MouseHandler.attachRecord(manager,z);
            MouseHandler.getCommissionManager(manager).addRecord(z,q.getHeader().getAccount(),c.getUpdater());
            manager.trackRecord(z);
            MouseHandler.getPendingKeys(manager).add(q.getOrderId());
            c.getUpdater().track(z);
            // The event keys are emptied once the trade's record is built and registered.
            k.getKeys().clear();
            if(z.isSlbSpecific())
            {
                MouseHandler.log.debug("Element is slb specific");
                MouseHandler.attachSlbRecord(manager,z,k.getIds());
            }
            // The reject reason is applied, LRR handling may add a synthetic record, and revised
            // orders and order refs are recorded last.
            OrderRouter.reject(k.getRejectReason(),q);
            processLrr(k,c.getDividends(),q,z);
            registerTrade(q);
        }
    }

    protected void processLrr(EventKey q, DividendsSplitsKey p, FixMessage x, ExecutionRecord z)
    {
        // For LRR records a synthetic copy of the message gets its own execution record, which is
        // added to commissions and tracking and registered under "lrr." plus the symbol and
        // account id, e.g. symbol ABC yields "lrr.ABC". Reassigning z affects only this method.
        if(PercentLookup.isLrr(z))
        {
            FixMessage f=x.copyAsSynthetic();
            MouseHandler.log.info("Got LRR with qty={}, qtyDelta={}, creating and processing syntethic report {}"
            ,x.getQuantity(),x.getQtyDelta(),f);
            z=new ExecutionRecord(f);
            ExecutionRecord g=z;
            MouseHandler.getCommissionManager(manager).addRecord(g,g.getExecution().getAccount()
            ,p);
            p.track(g);
            manager.trackRecord(g);
            q.register(new PositionDetail("lrr."+x.getSymbol()
            ,x.getAccountId()),g);
        }
    }

    private boolean hasCommissionRecords()
    {
        // Defaults to true when no commission manager exists; with one, it is true when the
        // manager is loaded or holds no records, e.g. an unloaded manager with 3 records yields
        // false.
        boolean c=true;
        if(MouseHandler.getCommissionManager(manager)!=null)
        {
            c = MouseHandler.getCommissionManager(manager).isLoaded()
                || !MouseHandler.getCommissionManager(manager).hasRecords();
            MouseHandler.log.info("For trades file {}: Number of commission records={} commissionRecordExists={}"
                ,getFile()
                ,MouseHandler.getCommissionManager(manager).count()
                ,c);
        }
        else if(!isReady())
        {
            MouseHandler.log.info("Commission manager must be initialized before reading file to report storage {}",
                    getStorageKey());
        }
        return c;
    }

    private void registerTrade(FixMessage q)
    {
        // Revised orders are stored by order id; a non-blank order ref is added to the revision
        // keys independently.
        if(q.getOrder().isRevised())
            MouseHandler.getOrderMap(manager).put(q.getOrderKey().getOrderId()
            ,q.getOrder());
        if(StringUtils.isNotBlank(q.getOrder().getOrderRef()))
            MouseHandler.getRevisionKeys(manager).add(q.getOrder().getOrderRef());
    }

    /**
     * this method restores historical combo transfers for this file
     * @param series sync procedure record
     * @param checkses list of commissions registered so far
     * @param records list of execution reports registered so far
     */
    private void restoreHistoricalTransfers(SeriesEntry series,
                                            List<Checks> checkses
                                            ,List<ExecutionRecord> records)
    {
        // Restoration runs only while the owner is not loaded; otherwise nothing happens.
        if(!isReady())
        {
            if(DayStorage.getServices().getTradingConfig().isCommissionAllowed())
            {
                try
                {
                    MouseHandler.log.info("Restoration of historical combo transfers began");
                    MouseHandler.setComboStorage(manager,
                    ComboTransferStorage.forAccount(String.valueOf(getStorageKey()), MouseHandler.getFileDate(manager)));
                    // The observer and gate are attached only if no StorageObserver is registered
                    // yet, so repeated reads do not add them twice.
                    if(!MouseHandler.getCombos(manager).hasObserver(StorageObserver.class))
                    {
                        MouseHandler.log.info("Restoration of historical combo transfers adding storage observer to {}",MouseHandler.getCombos(manager));
                        MouseHandler.getCombos(manager).addObserver(MouseHandler.getObserver(manager),false
                            ,ReadMode.DEFAULT);
                        MouseHandler.getCombos(manager).setGate(manager);
                    }
                    if(checkses!=null)
                    {
                        // A successful restore re-tracks the execution records read so far; a
                        // failed one empties the commission list and clears caches, which also
                        // resets the owner's loading flag. A null list skips the restore.
                        if(MouseHandler.getCombos(manager).restore(checkses,series))
                        {
                            if(!CollectionUtil.isEmpty(records))
                            {
                                for(ExecutionRecord execution:records)
                                {
                                    manager.trackRecord(execution);
                                }
                            }
                        }
                        else
                        {
                            checkses.clear();
                            clearCaches();
                        }
                    }
                }
                finally
                {
                    MouseHandler.log.info("Restoration of historical combo transfers ended");
                }
            }
            else
            {
                // When commissions are not allowed, the combo storage for the key is flushed
                // instead of restored.
                MouseHandler.log.debug("Combo position transfer is not allowed"+
                    " -> delete combo transfer storage: {}, key: {}",getFile(),getStorageKey());
                ComboTransferStorage.flush(String.valueOf(getStorageKey()));
            }
        }
    }

    /**
     * The overrides below cast the state to AccountChangeListener; any other DestinationTreeModel
     * throws ClassCastException.
     */
    @Override
    protected void onReadComplete(DestinationTreeModel p, boolean m)
    {
        finishRecord((AccountChangeListener)p,m);
    }

    @Override
    protected void onProgress(DestinationTreeModel l, long offset)
    {
        setOffset((AccountChangeListener)l,offset);
    }

    @Override
    public boolean readLine(DestinationTreeModel e, boolean t, String line)
    {
        return readLine((AccountChangeListener)e,t,line);
    }

    @Override
    protected Object buildResult(DestinationTreeModel event)
    {
        // The result is the execution record list from loadPendingReports, which may be null.
        return loadPendingReports((AccountChangeListener)event);
    }
}
