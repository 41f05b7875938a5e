package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

import ji18n.Language;

import talnozo.Fraction;

import jclient.ClientContext;

import jutils.StringUtils;

import norrivio.attribs.holder.SavedTotalSize;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.order.OrderKind;

/**
 * The state of one algo order tab: the parent order and its accumulate/distribute fields, where
 * the algo stands, how much of its size was sent to the market, is working and was filled, and
 * the times of its pauses. Long.MAX_VALUE marks an unset time and Double.MAX_VALUE an unset price.
 */
public class AlgoOrderState {

    private static final long UNSET_TIME = Long.MAX_VALUE;

    /** Flow flags of the algo panels; null in normal running. */
    private static volatile int[] flags;

    private final Order order;
    private final AccDistFields fields;
    private volatile AlgoStatus status = AlgoStatus.INACTIVE;
    private volatile int submittedSize;
    private volatile int workingSize;
    private volatile boolean stopRequested;
    private volatile long pauseUntil = UNSET_TIME;
    private volatile long resumeTime = UNSET_TIME;
    private volatile long frozenAt = UNSET_TIME;
    private volatile double lastTradePrice = Double.MAX_VALUE;

    private static final Logger LOG = LogManager.getLogger(AlgoOrderState.class);
    /** Totals from this size on are confirmed before they are sent. */
    private static final int LARGE_TOTAL = 100000;

    private final SavedTotalSize savedTotalSize = new SavedTotalSize();
    private final StringBuilder journal = new StringBuilder();
    private final java.util.concurrent.atomic.AtomicInteger pendingCount = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long startTime = UNSET_TIME;
    private volatile boolean modified;
    private volatile String locateInfo;

    public AlgoOrderState(Order order, AccDistFields fields) {
        this.order = order;
        this.fields = fields != null ? fields : AccDistFields.NONE;
    }

    public static int[] flags() {
        return flags;
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    public Order getOrder() {
        return order;
    }

    public AccDistFields getFields() {
        return fields;
    }

    public Contract2 getContract() {
        return order.getContract();
    }

    public AlgoStatus getStatus() {
        return status;
    }

    public void setStatus(AlgoStatus status) {
        this.status = status == null ? AlgoStatus.INACTIVE : status;
        if (this.status != AlgoStatus.WAITING) {
            frozenAt = UNSET_TIME;
        }
    }

    public boolean isStarted() {
        return status != AlgoStatus.INACTIVE;
    }

    /** Done when the algo completed or its whole size is filled. */
    public boolean isComplete() {
        return status == AlgoStatus.COMPLETE
                || (getTotalSize() > 0 && getFilledSize() != Integer.MAX_VALUE && getFilledSize() >= getTotalSize());
    }

    public boolean isStopRequested() {
        return stopRequested;
    }

    public void requestStop() {
        stopRequested = true;
    }

    /** The whole size of the algo: the size in its fields, else the order's quantity. */
    public int getTotalSize() {
        if (fields.getSize() > 0) {
            return fields.getSize();
        }
        Fraction quantity = order.getQuantity();
        return quantity == null ? 0 : (int) Math.round(quantity.doubleValue());
    }

    /** The size filled so far; Integer.MAX_VALUE while the fills are unknown. */
    public int getFilledSize() {
        double filled = order.getFilledSize();
        return Double.isNaN(filled) || filled == Double.MAX_VALUE ? Integer.MAX_VALUE : (int) Math.round(Math.abs(filled));
    }

    public int getSubmittedSize() {
        return submittedSize;
    }

    public void setSubmittedSize(int submittedSize) {
        this.submittedSize = submittedSize;
    }

    public int getWorkingSize() {
        return workingSize;
    }

    public void setWorkingSize(int workingSize) {
        this.workingSize = workingSize;
    }

    public double getAveragePrice() {
        return order.getAvgPrice();
    }

    public String getAveragePriceTooltip() {
        int filled = getFilledSize();
        return filled == Integer.MAX_VALUE || filled == 0 ? null
                : Language.get("Average_price") + " (" + filled + " " + Language.get("filled") + ")";
    }

    /** The size filled so far; unset while the fills are unknown. */
    public AlgoSize getFilled() {
        return AlgoSize.of(getFilledSize());
    }

    /**
     * Whether the order may be allocated to a group with sizes taken from positions: only with
     * a proportional allocation, which splits the order by the accounts' positions.
     */
    public boolean isGroupOrderAllowed() {
        fa.allocations.AllocationParams params = order.getAllocationParams();
        return params != null && params.isProportionalAllocation();
    }

    public String getFilledText() {
        return Language.get("filled");
    }

    public double getLastTradePrice() {
        return lastTradePrice;
    }

    public void setLastTradePrice(double lastTradePrice) {
        this.lastTradePrice = lastTradePrice;
    }

    /** When a pause asked for by the user ends. */
    public long getPauseUntil() {
        return pauseUntil;
    }

    public void pauseUntil(long time) {
        this.pauseUntil = time;
    }

    /** When the algo resumes after waiting for its start time. */
    public long getResumeTime() {
        return resumeTime;
    }

    public void setResumeTime(long resumeTime) {
        this.resumeTime = resumeTime;
    }

    /** When the algo's timer was frozen while waiting. */
    public long getFrozenAt() {
        return frozenAt;
    }

    public void freeze(long time) {
        this.frozenAt = time;
    }

    /** The contract kind the sizes count: shares for stocks, contracts otherwise. */
    public ColumnFilter getUnitType() {
        Contract2 contract = order.getContract();
        return contract == null ? null : contract.getSecType();
    }

    /** Runs the action once on the event thread after the delay. */
    public void scheduleAction(long delayMillis, ActionListener action) {
        Timer timer = new Timer((int) Math.max(0, Math.min(delayMillis, Integer.MAX_VALUE)),
                e -> action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "algoAction")));
        timer.setRepeats(false);
        timer.start();
    }

    /** The total size the tab keeps while its change is not accepted. */
    public SavedTotalSize getSavedTotalSize() {
        return savedTotalSize;
    }

    /** The settings of the panel with the component name: the total it shows. */
    public PanelSettings getSettings(String componentName) {
        return new PanelSettings(componentName);
    }

    /** When the algo was first transmitted; Long.MAX_VALUE before. */
    public long getStartTime() {
        return startTime;
    }

    /** The status as the tab shows it, e.g. "Active" or "Waiting". */
    public String getStatusText(Order order) {
        switch (status) {
            case ACTIVE:
                return Language.get("Active");
            case WAITING:
                return Language.get("Waiting");
            case COMPLETE:
                return Language.get("Complete");
            default:
                return order != null && order.isSubmitted() ? Language.get("Submitted") : Language.get("Inactive");
        }
    }

    /** Whether the order already exists at the server, rather than being entered now. */
    public boolean isExistingOrder() {
        return order.isSubmitted();
    }

    /** Whether the algo works or waits for its next slice. */
    public boolean isRunning() {
        return status == AlgoStatus.ACTIVE || status == AlgoStatus.WAITING;
    }

    /** Adds a line to the tab's journal; flush() writes the journal to the log. */
    public void log(String message) {
        synchronized (journal) {
            journal.append('[').append(order.getId()).append("] ").append(message).append(System.lineSeparator());
        }
    }

    /** Writes the journal lines kept so far to the log and empties it. */
    public void flush() {
        String text;
        synchronized (journal) {
            text = journal.toString();
            journal.setLength(0);
        }
        if (!text.isEmpty()) {
            LOG.info("algo order journal:{}{}", System.lineSeparator(), text);
        }
    }

    /** Marks the form as changed since the order was last saved or sent. */
    public void markModified() {
        modified = true;
    }

    public boolean isModified() {
        return modified;
    }

    /** Stops the algo: no further slice is sent. */
    public void onStop() {
        requestStop();
        setStatus(stopStatus());
        log("stopped by user");
        flush();
    }

    private AlgoStatus stopStatus() {
        return isComplete() ? AlgoStatus.COMPLETE : AlgoStatus.INACTIVE;
    }

    /** Keeps the order's total as the saved size; the change is no longer pending. */
    public void save() {
        savedTotalSize.setValue(getTotalSize());
        savedTotalSize.setPending(false);
        modified = false;
        log("saved, total " + getTotalSize());
        order.notifyChanged();
    }

    /**
     * Sends the order with the size of its first slice; with confirm the user may be asked by the
     * order's checks. Once sent, the algo counts as started.
     */
    public void transmit(int orderSize, boolean confirm) {
        send(orderSize, confirm, "transmit");
    }

    /** Sends the changed order of a running algo, keeping its progress. */
    public void update(int orderSize) {
        send(orderSize, false, "update");
    }

    private void send(int orderSize, boolean confirm, String what) {
        pendingCount.incrementAndGet();
        log(what + " slice " + orderSize);
        ClientContext.getInstance().getOrderManager().transmit(order, true, !confirm, false, jclient.order.OcoScope.NONE,
                (sentOrder, sent) -> {
                    pendingCount.decrementAndGet();
                    if (sent) {
                        if (startTime == UNSET_TIME) {
                            startTime = System.currentTimeMillis();
                        }
                        if (StringUtils.isValidSize(orderSize)) {
                            submittedSize += orderSize;
                        }
                        modified = false;
                        stopRequested = false;
                        setStatus(AlgoStatus.ACTIVE);
                    }
                    log(what + (sent ? " sent" : " not sent"));
                });
    }

    /** Cancels the order at the server and stops the algo. */
    public void cancel(ActionEvent e) {
        requestStop();
        log("cancel requested");
        ClientContext.getInstance().getOrderManager().cancelOrder(order, OrderKind.CANCEL);
    }

    /** The locate the user gave for a short sale; null while none. */
    public String getLocateInfo() {
        return locateInfo;
    }

    public void setLocateInfo(String locateInfo) {
        this.locateInfo = locateInfo;
    }

    /** How many sends wait for their outcome. */
    public int getPendingCount() {
        return pendingCount.get();
    }

    /**
     * Whether the total may be sent: a side must be chosen and the total be a valid size; a large
     * total is sent only once the user confirmed it.
     */
    public boolean confirmSize(char side, int total, String tif) {
        if (side == '0' || !StringUtils.isValidSize(total) || total <= 0) {
            return false;
        }
        if (total < LARGE_TOTAL) {
            return true;
        }
        String message = Language.format("Confirm_large_algo_total",
                new String[] { String.valueOf(total), jfix.FixCharUtil.toDisplay(side), tif == null ? "" : tif });
        return StringUtils.confirm(null, message);
    }

    /** Runs the task once on the event thread after the delay. */
    public void schedule(long delayMillis, Runnable task) {
        scheduleAction(delayMillis, e -> task.run());
    }

    /** What a panel of the tab shows of the algo's settings. */
    public final class PanelSettings {

        private final String componentName;

        PanelSettings(String componentName) {
            this.componentName = componentName;
        }

        public String getComponentName() {
            return componentName;
        }

        /** The saved total while one is kept, else the algo's total. */
        public int getTotalSize() {
            return savedTotalSize.hasSize() ? savedTotalSize.getSize() : AlgoOrderState.this.getTotalSize();
        }
    }
}
