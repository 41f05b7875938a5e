/*
 * Keeps the level-2 depth book of one contract and manages its depth subscription. Each snapshot
 * enters through onDeepData, and processOrder applies each row to an exchange order book or, when
 * the contract's book config is not combined, to a separate user book; processSide then rebuilds
 * the merged book from both and observers are told with REASON_UPDATE. Adding or removing
 * observers queues a connect task, and checkSubscription sends SUBSCRIBE or DESUBSCRIBE from who
 * is watching, spacing requests at least RESUBSCRIBE_DELAY_MS apart. Snapshots are dropped while
 * currentState is EMPTY_STATE, which cleanState or a missing market rule sets and updateMarketData
 * replaces.
 */
package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import iserver.LicenseCheck;

import lannovio.AskBidPair;
import lannovio.BookLevel;
import lannovio.BookSide;
import lannovio.DeepBookRow;

import app.marketdata.IndivBookData;
import app.marketdata.IndivBookDataSide;
import app.marketdata.MarketData;
import app.marketdata.MarketDataSnapshot;
import app.marketdata.MarketDataType;

import jclient.record.RecordWriter;

import jfix.FixUtils;

import talnozo.MarketRuleFactory;
import talnozo.MarketRules;

import rallero.MarketDataRequestAction;

import jutils.Quantity;
import jutils.StringUtils;

import trader.olympiad.Book;

/**
 * This class models a level2 book
 */
public class DeepRecord extends BaseRecord {
    public static final int MAX_DEPTH_LEVELS = 100;
    private final Contract2 contract;
    /**
     * When the book is combined this is the same object as orderBook, so rows land in it directly;
     * otherwise mergeBooks copies new contents into it in place, so a reference from getMergedBook
     * stays current.
     */
    private final AskBidPair mergedBook; // merged book
    /**
     * Receives the exchange rows, those whose position is not -1.
     */
    private AskBidPair orderBook;
    /**
     * Holds unfiltered user rows, those with position -1, and is read only by processSide.
     */
    private final AskBidPair userBook; // null unless the book is separate
    private final boolean separateBook;
    /**
     * Rows recorded for exchange inserts and updates when keepHistory is on and the book is
     * combined; emptied at the start of each snapshot in that mode and handed to BookMerger by
     * mergeDiffs. The getter returns this same Vector.
     */
    private final Vector<DeepBookRow> pendingEntries;
    /**
     * Set from the contract on each state change in updateMarketData; stays null until then.
     */
    private MarketRules rule;
    private Quantity minTick = Quantity.NONE;
    /**
     * Tick size reported with the market data; prices in rows are turned into doubles with it.
     */
    private Quantity dataMinTick = Quantity.NONE;
    /**
     * The market rule rebuilt with dataMinTick, kept only for penny pilot contracts and rebuilt
     * only when its min tick no longer matches the data's.
     */
    private MarketRules dataRule;
    private boolean subscribed;
    private boolean suspended;
    /**
     * Time of the last DESUBSCRIBE sent by checkSubscription or resubscribe; 0 turns the request
     * spacing off.
     */
    private long lastRequestTime;
    private boolean pendingUpdate;
    /**
     * Delayed check shared by concurrent callers of checkSubscription, read and set under the
     * record's lock there.
     */
    private volatile Runnable scheduledCheck;
    private final boolean debugLogging;
    private final String logFileName;
    /**
     * True when the license check is not active; turns on pendingEntries recording and the diff
     * pass in mergeBooks.
     */
    private final boolean keepHistory;
    /**
     * Compared by reference with == and !=, so only the same UniqueId object counts as the same
     * state.
     */
    private UniqueId currentState;

    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;

    public AskBidPair getMergedBook() {
        return mergedBook;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isSeparateBook() {
        return separateBook;
    }

    public Vector<DeepBookRow> getPendingEntries() {
        return pendingEntries;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public Contract2 getContract() {
        return contract;
    }

    public boolean isPendingUpdate() {
        return pendingUpdate;
    }

    /**
     * Only sets the flag and tells access listeners; no request is sent.
     */
    public void markSubscribed() {
        subscribed = true;
        fireAccessChanged(true);
    }

    public void markUnsubscribed() {
        subscribed = false;
        fireAccessChanged(false);
    }

    /**
     * A copy-on-write list, so listeners added or removed while fireAccessChanged iterates don't
     * disturb that loop.
     */
    private final List<feature.mdbuttons.AccessListener<BaseRecord>> accessListeners =
        new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Adds a listener told when the depth subscription is confirmed or ends. */
    public void addListener(feature.mdbuttons.AccessListener<BaseRecord> listener) {
        // Null and duplicate listeners are rejected, so each listener is called once per change.
        if (listener != null && !accessListeners.contains(listener)) {
            accessListeners.add(listener);
        }
    }

    public void removeListener(feature.mdbuttons.AccessListener<BaseRecord> listener) {
        accessListeners.remove(listener);
    }

    /** Adds an observer told of the book's updates with their reason or row index. */
    public void addListener(ServerMessage listener) {
        addObserver(listener);
    }

    /** The same as addListener: the observer is told of the book's updates. */
    public void register(ServerMessage listener) {
        addObserver(listener);
    }

    /** The key of the view the book is kept under: depth is live data of the regular view. */
    public jclient.record.RecordKey recordKey() {
        return jclient.record.RecordKey.of(TopView.REGULAR);
    }

    /** The session is permitted the contract's depth. */
    public boolean isPermitted() {
        return isSubscriptionAllowed();
    }

    /**
     * Every listener gets two calls in this order: onAccessLevelChanged with CONFIRMED or
     * DESUBSCRIBE, then onUpdate with SUBSCRIBED or UNSUBSCRIBED.
     */
    private void fireAccessChanged(boolean isSubscribed) {
        jclient.record.IAccessLevelListener.Action action = isSubscribed
            ? jclient.record.IAccessLevelListener.Action.CONFIRMED
            : jclient.record.IAccessLevelListener.Action.DESUBSCRIBE;
        for (feature.mdbuttons.AccessListener<BaseRecord> listener : accessListeners) {
            listener.onAccessLevelChanged(this, action);
            listener.onUpdate(isSubscribed ? RecordEvent.SUBSCRIBED : RecordEvent.UNSUBSCRIBED);
        }
    }

    public void setSuspended(boolean isSuspended) {
        this.suspended = isSuspended;
    }

    public void setPendingUpdate(boolean isPending) {
        this.pendingUpdate = isPending;
    }

    private static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    /**
     * Each reason is a distinct Integer object made with new, so it differs by identity from any
     * other Integer of the same value.
     */
    public static final Integer REASON_CANCEL = new Integer(10);
    public static final Integer REASON_RESET = new Integer(12);
    public static final Integer REASON_UPDATE = new Integer(13);
    /**
     * Sentinel compared by reference; while currentState holds it, onDeepData ignores snapshots.
     */
    private static final UniqueId EMPTY_STATE = new UniqueId(0);
    /**
     * Example: if the last DESUBSCRIBE was 1200 ms ago, checkSubscription waits 3000 - 1200 = 1800
     * ms plus RETRY_DELAY_MS, so the delayed check runs after 1900 ms.
     */
    private static final long RESUBSCRIBE_DELAY_MS = 3000;
    private static final long RETRY_DELAY_MS = 100;
    /**
     * One task instance of each kind is built per record and queued again on each invokeLater.
     */
    private final Runnable connectListener = new ConnectTask(this);
    private final Runnable disconnectListener = new DisconnectTask(this);

    public DeepRecord(Contract2 contract1) {
        this.contract = contract1;
        pendingEntries = new Vector<DeepBookRow>();
        // Any book setting other than COMBINED keeps user rows in a book of their own.
        separateBook = (contract.getBookConfig().getBook()
            != Book.COMBINED);

        String orderId = contract.getBookId(false);
        orderBook = new AskBidPair(orderId);
        userBook = separateBook ? new AskBidPair(orderId) : null;
        // All three books share the id from getBookId(false); only a separate setup creates a
        // distinct merged book.
        mergedBook = separateBook ? new AskBidPair(orderId) : orderBook;

        debugLogging = getContext().getSettings().isMarketDataLogging();
        // Built as "." plus the conid, or the combo key value for combos, then "_", the exchange
        // and ".log", with '/' turned into '-' and '|' into '_'; for conid 1234 on exchange "A/B"
        // that gives ".1234_A-B.log".
        logFileName = ("." +
            (!contract.hasComboKey() ? "" + contract.getConid() : contract
                .getComboKey().getValue().toString()) + "_" + contract.getExchange() + ".log")
            .replace('/', '-').replace('|', '_');
        keepHistory = !LicenseCheck.getInstance().isActive();
    }

    /**
     * True only with the DEEP2 service; in that mode findInsertIndex, adjustOrderPrice and
     * mergeWithCallback also require the exchange to match, so equal prices from different
     * exchanges stay separate levels.
     */
    public boolean isDepthAllowed() {
        if (Contract2.isDepthDisabled(contract)) {
            return false;
        }
        return contract.getMarketData().hasService(
            jconnection.service.DataService.DEEP2);
    }

    /**
     * The state is reset to EMPTY_STATE unless reqId is the very object already current; the books
     * and pendingEntries are emptied either way, and the contract's registered deep record, when
     * it is another object, is cleaned with the same reqId.
     */
    public void cleanState(UniqueId reqId) {
        StringUtils.info("DeepRecord.clean called for "
            + contract.getConid() + " on " + contract.getExchange());
        if (reqId == null || currentState != reqId) {
            currentState = EMPTY_STATE;
        }
        mergedBook.close();
        orderBook.close();
        if (userBook != null) {
            userBook.close();
        }
        // Cleared after the books so history cannot refer to rows that no longer exist.
        pendingEntries.removeAllElements();
        DeepRecord otherRecord = contract.getMarketData()
            .getDeepRecord();
        if (otherRecord != null && otherRecord != this) {
            otherRecord.cleanState(reqId);
        }
    }

    /**
     * Queued rather than run in place, so observer changes finish before the connect task runs.
     */
    public void registerConnectListener() {
        getContext().invokeLater(connectListener);
    }

    /**
     * Any one of the three depth services is enough, unlike isDepthAllowed which needs DEEP2.
     */
    public boolean isSubscriptionAllowed() {
        if (Contract2.isDepthDisabled(contract)) {
            return false;
        }
        return contract.getMarketData().hasService(
            jconnection.service.DataService.AGG_DEEP)
            || contract.getMarketData().hasService(
            jconnection.service.DataService.DEEP2)
            || contract.getMarketData().hasService(
            jconnection.service.DataService.DEEP_X);
    }

    /**
     * Decides from the current observers whether to send SUBSCRIBE or DESUBSCRIBE. Inside the
     * spacing window it only schedules a later check and returns; any exception is logged and not
     * rethrown.
     */
    private void checkSubscription() {
        // A disposed record ignores the spacing so its final DESUBSCRIBE goes out at once.
        if (isDisposed()) {
            lastRequestTime = 0;
        }
        // requests for the same contract are kept at least RESUBSCRIBE_DELAY_MS apart
        if (lastRequestTime != 0) {
            // Remaining wait; a zero or negative value means the window has passed and the request
            // is sent now.
            long delay = RESUBSCRIBE_DELAY_MS - (System.currentTimeMillis() - lastRequestTime);
            if (delay > 0) {
                StringUtils.info("checkSubscription() call for contract " + contract.getSymbol() + ", "
                    + contract.getLocalSymbol() + " delayed for " + delay + " milliseconds");
                Runnable task;
                // The lock makes concurrent callers reuse one DelayedCheckTask; the task is still
                // handed to the executor on each call.
                synchronized (this) {
                    task = scheduledCheck;
                    if (task == null) {
                        task = new DelayedCheckTask(this);
                    }
                    scheduledCheck = task;
                }
                if (task != null) {
                    getContext().getTimer().getExecutor().schedule(task, delay + RETRY_DELAY_MS,
                        TimeUnit.MILLISECONDS);
                }
                return;
            }
        }
        try {
            boolean hasObservers = hasObservers();
            boolean hasTwsObservers = hasTwsObservers();
            // SUBSCRIBE leaves the subscribed flag unchanged; markSubscribed is what sets it.
            if (!subscribed) {
                if (hasObservers || hasTwsObservers) {
                    sendDepthRequest(MarketDataRequestAction.SUBSCRIBE);
                }
            } else if (isDisposed() || (!hasObservers && !hasTwsObservers)) {
                // This path clears the flag without telling access listeners, unlike
                // stopSubscription; the time is stamped only for records still alive, which starts
                // a new spacing window.
                sendDepthRequest(MarketDataRequestAction.DESUBSCRIBE);
                subscribed = false;
                cleanState(null);
                getContext().getSubscriptionCenter().getDeepSubscriptions().remove(contract);
                if (!isDisposed()) {
                    lastRequestTime = System.currentTimeMillis();
                }
            }
            // While subscribed, the subscription center is told whether regular and TWS observers
            // are present.
            if (subscribed) {
                getContext().getSubscriptionCenter().getDeepSubscriptions()
                    .update(contract, hasObservers, hasTwsObservers);
            }
        } catch (Exception e) {
            StringUtils.error("Error", e);
        }
    }

    public void registerDisconnectListener() {
        getContext().invokeLater(disconnectListener);
    }

    /**
     * Does nothing unless subscribed. It sends DESUBSCRIBE and stamps the time before
     * stopSubscription clears the book, so the checkSubscription call at the end finds about 3000
     * ms left and schedules a delayed check instead of resubscribing at once.
     */
    private void resubscribe() {
        if (!subscribed) {
            return;
        }
        try {
            sendDepthRequest(MarketDataRequestAction.DESUBSCRIBE);
            lastRequestTime = System.currentTimeMillis();
            stopSubscription();
        } catch (Exception e) {
            StringUtils.error("Error", e);
        }
        // Runs even when the DESUBSCRIBE step threw, in which case stopSubscription may not have
        // run and the flag may still be set.
        checkSubscription();
    }

    /**
     * Observers are told REASON_RESET right after joining, before the connect task reconsiders the
     * subscription.
     */
    @Override
    public void addObserver(RecordObserver observer, int index) {
        super.addObserver(observer, index);
        notifyReason(REASON_RESET);
        registerConnectListener();
    }

    @Override
    public void removeObserver(RecordObserver observer) {
        super.removeObserver(observer);
        registerConnectListener();
    }

    /**
     * Clears the book before sending REASON_CANCEL, so observers see empty sides when told; it
     * sends no request itself.
     */
    public void stopSubscription() {
        if (!subscribed) {
            return;
        }
        cleanState(null);
        notifyReason(REASON_CANCEL);
        subscribed = false;
        fireAccessChanged(false);
        getContext().getSubscriptionCenter().getDeepSubscriptions().remove(contract);
        StringUtils.info("No longer subscribed to depth for "
            + contract.getLocalSymbol() + " on " + contract.getExchange());
    }

    /**
     * Sends DESUBSCRIBE and clears the flag only; the books, access listeners and subscription
     * center are left as they are.
     */
    public void unsubscribeDepth() {
        if (!isSubscribed()) {
            return;
        }

        sendDepthRequest(MarketDataRequestAction.DESUBSCRIBE);
        subscribed = false;
    }

    public void sendDepthRequest(MarketDataRequestAction type) {
        sendRequest(MarketDataType.DEEP, type);
    }

    /**
     * Sends one request for the contract's exchange with the record's attachments and requester.
     * SUBSCRIBE goes through subscribe and returns early; every other action goes through send,
     * then onRequestSent, and, only while connected, resets the contract's DEEP request.
     */
    private void sendRequest(MarketDataType level,
                             MarketDataRequestAction reqType) {
        List attaches = getAttachments();
        if (debugLogging) {
            StringBuilder buf = new StringBuilder();
            buf.append("mktDataType=");
            buf.append(level);
            buf.append(", reqType=");
            buf.append(reqType);
            buf.append(", ec=");
            buf.append(contract.getContractKey());
            buf.append('@');
            buf.append(contract.getExchange());
            buf.append(attaches != null ? ", " + attaches : "");
            StringUtils.info("sending request: " + buf.toString());
        }
        MarketDataRequest req = new MarketDataRequest(contract,
            contract.getExchange(), level, null, reqType, getRequester());
        req.setAttachments(attaches);
        String exchange = req.getExchange();

        if (FixUtils.shouldLog(exchange)) {
            StringUtils.info(level + " data request is sent for "
                + req.getExchange() + " exchange, ec: " + contract);
        }

        List<MarketDataRequest> list = new ArrayList<MarketDataRequest>(
            1);
        list.add(req);

        // The early return skips onRequestSent and resetRequest for subscriptions.
        if (reqType == MarketDataRequestAction.SUBSCRIBE) {
            getContext().getMarketDataService()
                .subscribe(list);
            return;
        }
        getContext().getMarketDataService()
            .send(list, null);
        onRequestSent();

        if (!getContext().getConnectionState()
            .isConnected()) {
            return;
        }
        contract.getMarketData()
            .resetRequest(MarketDataType.DEEP);
    }


    private String getLogPath(MarketDataType level) {
        return contract.getMarketData()
            .getLogDirectory(level) + logFileName;
    }

    /**
     * Applies one snapshot. It is dropped when not subscribed (logged) or when the state is
     * EMPTY_STATE (silent). An invalid snapshot, a failing row or a failing merge queues the
     * disconnect task and returns without notifying observers; rows applied before the failure
     * stay in the books.
     */
    public void onDeepData(final MarketDataSnapshot snapshot) {
        if (!subscribed) {
            StringUtils.info("Received deep data for unsubscribed contract "
                + contract.getSymbol() + ", " + contract.getLocalSymbol());
            return;
        }
        if (this.currentState == EMPTY_STATE) {
            return;
        }
        // Set before validation, so a snapshot rejected below still clears suspended and marks an
        // update pending.
        setSuspended(false);
        setPendingUpdate(true);

        // clean old history
        if (keepHistory) {
            // Leaves pendingEntries holding only this snapshot's rows.
            pendingEntries.removeAllElements();
        }

        if (debugLogging) {
            // The raw snapshot is written to the log before any check, so rejected data is logged
            // as well.
            RecordWriter.write(snapshot, IndivBookDataSide.NONE, getLogPath(snapshot.getType()));
        }

        if (!RecordWriter.isValid(snapshot, dataMinTick)) {
            registerDisconnectListener();
            return;
        }
        // Track which sides the rows touched so only those sides are re-merged.
        boolean bidUpdated = false;
        boolean askUpdated = false;
        List entries = snapshot.getDepthLevels();
        for (int i = 0; i < entries.size(); ++i) {
            IndivBookData order = (IndivBookData) entries.get(i);

            IndivBookDataSide side = order.getSide();
            bidUpdated = bidUpdated || side == IndivBookDataSide.BID;
            askUpdated = askUpdated || side == IndivBookDataSide.ASK;

            if (!processOrder(order, snapshot.isGenuineTick(),
                snapshot.getMinTick())) {
                registerDisconnectListener();
                return;
            }
        }

        // A combined book needs no merge because mergedBook is orderBook.
        if (separateBook) {
            if (bidUpdated && !(processSide(IndivBookDataSide.BID))) {
                registerDisconnectListener();
                return;
            }

            if (askUpdated && !(processSide(IndivBookDataSide.ASK))) {
                registerDisconnectListener();
                return;
            }
        }

        // Snapshots in TWS updating mode reach only TWS observers; all others reach every
        // observer.
        notifyObservers(snapshot.getUpdatingMode() == MarketData.UpdatingMode.TWS
            ? DeepRecordObservable.Scope.TWS : DeepRecordObservable.Scope.ALL, REASON_UPDATE);
    }

    /**
     * Installs a new market-data state and tick size. The contract's registered deep record, when
     * it is another object, is updated first even if this record's state is unchanged; passing the
     * current state object again changes nothing here.
     */
    public void updateMarketData(UniqueId newState,
                                 Quantity dataMinTick1) {
        DeepRecord dr = contract.getMarketData()
            .getDeepRecord();
        if (dr != null && dr != this) {
            dr.updateMarketData(newState, dataMinTick1);
        }
        if (currentState == newState) {
            return;
        }
        // Without a market rule the state becomes EMPTY_STATE, so snapshots are dropped until a
        // later call finds a rule.
        rule = contract.getMarketRule();
        if (rule == null) {
            StringUtils.info("Error: Cannot update market data for conid "
                + contract.getConid() + " Because there is no market rule");
            currentState = EMPTY_STATE;
            return;
        }
        dataMinTick = dataMinTick1;
        minTick = Quantity.valueOf(rule.getMinTick());
        boolean pennyPilot = getContext().getRuleService()
            .getPennyPilot().contains(contract);
        // Penny pilot contracts get a rule built from the data's tick; others only log a warning
        // when the two ticks differ.
        if (pennyPilot) {
            if (dataRule == null
                || !Quantity.valueOf(dataRule.getMinTick()).equals(dataMinTick)) {
                dataRule = MarketRuleFactory.withMinTick(rule,
                    dataMinTick);
            }
        }
        if (!pennyPilot) {
            if (!minTick.equals(dataMinTick)) {
                StringUtils.warn("Warning: minTick in data ("
                    + dataMinTick + ") doesn't match minTick in rule ("
                    + minTick + ") for " + contract.getSymbol());
            }
        }
        currentState = newState;
    }

    /**
     * For penny pilot contracts the data-built rule wins once it exists; otherwise the contract
     * rule, which is null before the first successful updateMarketData.
     */
    public MarketRules getEffectiveRule() {
        boolean penny = getContext().getRuleService().getPennyPilot()
            .contains(contract);
        if (penny && dataRule != null) {
            return dataRule;
        }
        return rule;
    }

    /**
     * Null for non-penny contracts, and also for penny ones until updateMarketData has built the
     * rule.
     */
    public MarketRules getDataRule() {
        boolean penny = getContext().getRuleService().getPennyPilot()
            .contains(contract);
        if (penny) {
            return dataRule;
        }
        return null;  // only for penny pilots
    }

    /**
     * Applies one row and returns false when the book could not take it. The operation codes, as
     * insertOrder treats them, are 0 insert, 1 update, 2 and 3 delete.
     */
    private boolean processOrder(IndivBookData order,
                                 boolean genuineTick,
                                 Quantity tickScheme) {
        // Position -1 marks a user row; every other position is an index into the exchange book.
        boolean isUserOrder = order.getPosition() == -1;
        IndivBookDataSide side = order.getSide();
        // Held in an AtomicInteger so tryUpdateOrder and adjustOrderPrice can rewrite the
        // operation seen by the following steps.
        AtomicInteger action = new AtomicInteger(order.getOperation());
        DeepBookRow pendingEntry = null;

        // User rows are used only with a separate book and when not filtered; otherwise they are
        // logged and skipped, which still returns true.
        if (isUserOrder) {
            if (separateBook && !order.isFiltered()) {
                BookSide book = (side == IndivBookDataSide.ASK) ? userBook.getAsk()
                    : userBook.getBid();
                adjustOrderPrice(order, action, book);
                if (!insertOrder(order, action.get(), book, null, false,
                    genuineTick, tickScheme)) {
                    return false;
                }
                book.commit();
            } else {
                StringUtils
                    .warn("Ignore user order because user book is disabled");
            }
        } else {
            BookSide book = (side == IndivBookDataSide.ASK) ? orderBook.getAsk()
                : orderBook.getBid();
            // A placeholder insert stops here with nothing added to the book.
            if (tryUpdateOrder(order, action, book)) {
                return true;
            }

            // The history entry starts from the row; insertOrder then overwrites its size and
            // price with the stored level's values.
            pendingEntry = new DeepBookRow(order);
            if (insertOrder(order, action.get(), book, pendingEntry, separateBook,
                genuineTick, tickScheme)) {
                applyOrderUpdate(order, action.get(), book);
            } else {
                return false;
            }
        }
        // Only exchange rows of a combined book with keepHistory on are recorded.
        if (!keepHistory || separateBook
            || pendingEntry == null) {
            return true;
        }
        pendingEntries.add(pendingEntry);
        return true;
    }

    /**
     * Called only for separate books, so userBook is not null here; an exception while merging
     * becomes a warning and false.
     */
    private boolean processSide(IndivBookDataSide side) {
        BookSide orderSide;
        BookSide userSide;
        BookSide mergedSide;
        if (side == IndivBookDataSide.ASK) {
            orderSide = orderBook.getAsk();
            userSide = userBook.getAsk();
            mergedSide = mergedBook.getAsk();
        } else {
            orderSide = orderBook.getBid();
            userSide = userBook.getBid();
            mergedSide = mergedBook.getBid();
        }

        try {
            mergeBooks(orderSide, userSide, mergedSide, side, pendingEntries);
        } catch (Exception e) {
            StringUtils.warn(e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Handles an order that marks the book as an empty placeholder.
     *
     * @return true if the order needs no further processing.
     */
    private boolean tryUpdateOrder(IndivBookData order,
                                   AtomicInteger action,
                                   BookSide book) {
        // A row at position 0 with insert or update, a negative price and zero size flags the side
        // as a placeholder; an insert of it ends processing, an update goes on.
        int op = action.get();
        if ((op == 0 || op == 1) && order.getPosition() == 0) {
            app.marketdata.Quantity price = order.getPrice();
            if (price != null && price.longValue() < 0) {
                app.marketdata.Quantity size = order.getSize();
                if (size != null && size.longValue() == 0) {
                    book.setPlaceholder(true);
                    return action.get() == 0;
                }
            }
        }
        // An update to position 0 on a placeholder side becomes an insert and the flag is dropped,
        // because a placeholder insert never added row 0. An update placeholder row passes both
        // blocks: it is flagged above and turned into an insert here.
        if (action.get() == 1
            && order.getPosition() == 0
            && book.isPlaceholder()) {
            action.set(0);
            book.setPlaceholder(false);
        }
        return false;
    }

    /**
     * Acts only for an insert or update at position 0 with a negative price and zero size, when
     * the side then holds that one level with a defined size and a price of exactly -1.0. Such a
     * level is removed and the side flagged as a placeholder, so the sentinel row never stays as a
     * real level.
     */
    private void applyOrderUpdate(IndivBookData order,
                                  int action,
                                  BookSide book) {
        if (action != 0 && action != 1) {
            return;
        }
        if (order.getPosition() != 0) {
            return;
        }
        app.marketdata.Quantity price = order.getPrice();
        if (price == null || price.longValue() >= 0) {
            return;
        }
        app.marketdata.Quantity size = order.getSize();
        if (size == null || size.longValue() != 0) {
            return;
        }
        if (book.size() != 1) {
            return;
        }
        BookLevel emptyLevel = book.get(0);
        if (Quantity.isUndefined(emptyLevel.getSize())
            || emptyLevel.getPrice() != -1.0) {
            return;
        }

        book.clear();
        book.setPlaceholder(true);
    }

    /**
     * Bid prices are multiplied by +1 and ask prices by -1, so the better price always compares
     * larger. Example: an ask insert at 100.25 into levels 100.0 and 100.5 gives -100.25 against
     * -100.0 (not larger), then against -100.5 (larger), so index 1.
     */
    private int findInsertIndex(IndivBookData order,
                                BookSide book) {
        final int position = (order.getBookSide() == IndivBookDataSide.BID) ? 1 : -1;
        double price = order.getPrice().toPrice(dataMinTick);
        // Find insertion point in the book.
        for (int i = 0; i < book.size(); ++i) {
            BookLevel curLevel = book.get(i);
            int cmp = contract.getPriceComparator().compare(
                price, curLevel.getPrice());
            // With DEEP2 a price match also needs the same exchange; otherwise price alone
            // decides.
            boolean exchangePass = isDepthAllowed()
                ? StringUtils.areEqual(order.getExchange(), curLevel.getExchange()) : true;
            // Inserts return at the first equal-price level or the first worse price; updates and
            // deletes return only at an exact match.
            if (order.getOperation() == 0) {
                if (cmp == 0) {
                    if (exchangePass) {
                        return i;
                    }
                } else {
                    double newPrice = position * price;
                    double oldPrice = position * curLevel.getPrice();
                    if (newPrice > oldPrice) {
                        return i;
                    }
                }
            } else if (cmp == 0 && exchangePass) {
                return i;
            }
        }
        // No place found: the index after the last level, which is the end for inserts.
        return book.size();
    }

    /**
     * Reworks a user row against the user side before insertOrder. Updates fall through to the
     * final step, which only recomputes the position.
     */
    private void adjustOrderPrice(IndivBookData order,
                                  AtomicInteger action,
                                  BookSide book) {
        boolean isInsert = true;

        Quantity newSize = Quantity.valueOf(order.getSize().longValue());

        int action1 = action.get();
        // A delete whose level holds more than the row removes only the row's share. Example: a
        // level of 500 and a row of 200 becomes an update of that level to 300; at 200 or less it
        // stays a delete.
        if (action1 == 2 || action1 == 3) {
            int index = findInsertIndex(order, book);
            BookLevel level = book.get(index);
            if (level != null && level.getSize() != null) {
                if (level.getSize().compareTo(newSize) == 1) {
                    order.convertToUpdate(1, index, level.getSize().minus(newSize),
                        contract.getMarketData().getSizeIncrement(), level.getPrice(), dataMinTick);
                    isInsert = false;
                }
            }
        } else if (action1 == 0) {
            // An insert at a price already present, at another index than the row's own, is folded
            // into that level. Example: level 300 plus row 200 becomes an update to 500.
            app.marketdata.Quantity price = order.getPrice();
            if (price != null) {
                BookLevel bestLevel = book.find(price.toPrice(dataMinTick),
                    isDepthAllowed() ? order.getExchange() : null, contract);
                if (bestLevel != null) {
                    int index = findInsertIndex(order, book);
                    if (index != order.getPosition()) {
                        order.convertToUpdate(1, index, bestLevel.getSize().plus(newSize),
                            contract.getMarketData().getSizeIncrement(), bestLevel.getPrice(),
                            dataMinTick);
                        isInsert = false;
                    }
                }
            }
        }

        // Rows left as inserts, updates or deletes get the index found by price; with no match
        // that is the end of the side.
        if (isInsert) {
            order.setPosition(findInsertIndex(order, book));
            return;
        }

        // The operation is read back from the converted row so insertOrder applies the update.
        action.set(order.getOperation());
    }

    /**
     * Applies the row at its position. The separateBook parameter, not the field, decides whether
     * an updated level is copied and set back; the user book is always passed false, so its levels
     * are edited in place.
     */
    private boolean insertOrder(IndivBookData order,
                                int action,
                                BookSide book,
                                DeepBookRow pendingEntry,
                                boolean separateBook,
                                boolean genuineTick,
                                Quantity tickScheme) {
        BookLevel level = null;

        // Check if we should delete an existing level
        int index = order.getPosition();
        // A remove that throws, such as for an index outside the side, is reported as false.
        if (action == 2 || action == 3) {
            try {
                book.remove(index);
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        // Create the level to insert or update
        if (action == 0) {
            // Negative indexes, including -1 left on a user row, are refused.
            if (index < 0) {
                return false;
            }
            level = new BookLevel(index, order.getExchange(),
                order.isAggregated());

            app.marketdata.Quantity quantity = order.getSize();
            if (quantity != null) {
                // Genuine ticks keep the raw size; other sizes are converted by the contract with
                // the snapshot's tick scheme.
                Quantity size = (genuineTick) ? Quantity
                    .valueOf(quantity.longValue()) : getContract()
                    .toSize(quantity.longValue(), tickScheme);
                level.setSize(size);
            }

            quantity = order.getPrice();
            if (quantity != null) {
                level.setPrice(quantity.toPrice(dataMinTick));
            }

            quantity = order.getOrderCount();
            if (quantity != null) {
                level.setOrderCount((int) quantity.longValue());
            }

            book.insert(index, level);
        } else if (action == 1) {
            // Updates need an existing level at the index; a missing one fails the row.
            level = book.get(index);
            if (level == null) { // Can't update non existing row
                return false;
            }

            // The copy keeps price, size, exchange and aggregation but is built without the order
            // count.
            if (separateBook) { // Make a copy
                level = new BookLevel(level.getPosition(), level
                    .getPrice(), level.getSize(), level.getExchange(), level
                    .isAggregated());
            }

            app.marketdata.Quantity quantity = order.getSize();
            if (quantity != null) {
                Quantity size = (genuineTick) ? Quantity
                    .valueOf(quantity.longValue()) : getContract()
                    .toSize(quantity.longValue(), tickScheme);
                level.setSize(size);
            }

            quantity = order.getPrice();
            if (quantity != null) {
                level.setPrice(quantity.toPrice(dataMinTick));
            }

            // Aggregated rows that name another exchange move the level to that exchange.
            if (order.isAggregated()
                && order.hasExchange()
                && !StringUtils.areEqual(order.getExchange(), level.getExchange())) {
                level.setExchange(order.getExchange());
            }

            if (separateBook) {
                book.set(index, level);
            }
        }

        // Deletes return earlier, so only inserts and updates fill the history entry.
        if (pendingEntry == null) {
            return true;
        }

        pendingEntry.setSize(level.getSize());
        pendingEntry.setPrice(level.getPrice());

        return true;
    }

    /**
     * Rebuilds one merged side: a new side built from the order side, overlaid with the user side
     * when that has levels, diffed against the old merged side when keepHistory is on, then copied
     * into the merged side. The diff must run before copyFrom because it compares against the old
     * contents.
     */
    private void mergeBooks(BookSide orderBook,
                            BookSide userBook,
                            BookSide mergedBook,
                            IndivBookDataSide side,
                            List<DeepBookRow> pendingEntries) {
        BookSide ourMerged = new BookSide(orderBook);
        if (userBook.size() > 0) {
            mergeUserBook(userBook, ourMerged, side);
        }
        if (keepHistory) {
            mergeDiffs(mergedBook, ourMerged, side, pendingEntries);
        }
        mergedBook.copyFrom(ourMerged);
    }

    private void mergeUserBook(BookSide userBook,
                               BookSide mergedBook,
                               IndivBookDataSide side) {
        // ReplaceHandler receives the calls and writes into the new side being built.
        mergeWithCallback(mergedBook, userBook, side, new ReplaceHandler(this, mergedBook));
    }

    /**
     * Walks the old merged side (i) and the new one (j) index by index. Levels only in the old
     * side go to visitFirst, levels only in the new side to visitSecond, and pairs that differ in
     * price, size or exchange to visitBoth.
     */
    private void mergeDiffs(BookSide googBook,
                            BookSide mergedBook,
                            IndivBookDataSide side,
                            List<DeepBookRow> pendingEntries) {
        MergeVisitor callback = new BookMerger(this, side, pendingEntries);
        int i = 0;
        int j = 0;

        while (true) {
            if (j >= mergedBook.size() && i >= googBook.size()) {
                return;
            }
            BookLevel current = (i < googBook.size()) ? googBook.get(i) : null;
            BookLevel merged = (j < mergedBook.size()) ? mergedBook.get(j) : null;

            if (merged == null) {
                if (current == null) {
                    return;
                }
                callback.visitFirst(current, i);
                i++;
                continue;
            }

            if (current == null) {
                callback.visitSecond(i, merged, j);
                j++;
                continue;
            }

            if (j != i) {
                StringUtils.debug("API olympiad diff index mismatch current:" + i
                    + " merge:" + j);
            }

            // Size objects are compared with !=, so only the same object counts as an equal size.
            if ((current.getPrice() != merged.getPrice())
                || (current.getSize() != merged.getSize())) {
                callback.visitBoth(current, i, merged, j);
            } else if (!StringUtils.areEqual(current.getExchange(), merged.getExchange())) {
                callback.visitBoth(current, i, merged, j);
            }
            i++;
            j++;
        }
    }

    /**
     * Walks the merged copy (i) and the user side (j) in price order. Equal price and exchange
     * gives visitBoth and advances both; equal price from another exchange gives visitFirst and
     * advances i; a better user price gives visitSecond and advances both; otherwise visitFirst
     * advances i.
     */
    private void mergeWithCallback(BookSide info, BookSide goog, IndivBookDataSide side, MergeVisitor callback) {
        int i = 0;
        int j = 0;
        // Example for bids: merged 101 and 100, user 100.5. First 100.5 is not above 101, so
        // visitFirst(101, 0); then 100.5 is above 100, so visitSecond(1, 100.5, 0); both lists are
        // then done and the walk ends.
        int mergeBias = (side == IndivBookDataSide.BID) ? 1 : -1;

        while (true) {
            if (j >= goog.size() && i >= info.size()) {
                return;
            }
            BookLevel iLevel = (i < info.size()) ? info.get(i) : null;
            BookLevel jLevel = (j < goog.size()) ? goog.get(j) : null;

            if (jLevel == null) {
                if (iLevel == null) {
                    return;
                }
                callback.visitFirst(iLevel, i);
                i++;
                continue;
            }

            if (iLevel == null) {
                callback.visitSecond(i, jLevel, j);
                j++;
                continue;
            }

            int cmp = contract.getPriceComparator()
                .compare(jLevel.getPrice(), iLevel.getPrice());
            boolean exchangePass = isDepthAllowed()
                ? StringUtils.areEqual(jLevel.getExchange(), iLevel.getExchange()) : true;
            if (cmp == 0) {
                if (exchangePass) {
                    callback.visitBoth(iLevel, i, jLevel, j);
                    i++;
                    j++;
                    continue;
                }
                callback.visitFirst(iLevel, i);
                i++;
                continue;
            }

            double jprice = mergeBias * jLevel.getPrice();
            double iprice = mergeBias * iLevel.getPrice();

            if (jprice > iprice) {
                callback.visitSecond(i, jLevel, j);
                i++;
                j++;
                continue;
            }
            callback.visitFirst(iLevel, i);
            i++;
        }
    }

    // accessors used by the helper tasks of this record
    static void runCheck(DeepRecord record) {
        // Lets delayed and connect tasks run the subscription check.
        record.checkSubscription();
    }

    /**
     * Runs the full DESUBSCRIBE, stop and re-check cycle.
     */
    static void runResubscribe(DeepRecord record) {
        record.resubscribe();
    }

    /**
     * Gives tasks the contract without a public getter call.
     */
    static Contract2 contractOf(DeepRecord record) {
        return record.contract;
    }

    /**
     * Sets the pending check without the record's lock and returns the same runnable.
     */
    static Runnable setScheduledCheck(DeepRecord record, Runnable runnable) {
        record.scheduledCheck = runnable;
        return runnable;
    }
}
