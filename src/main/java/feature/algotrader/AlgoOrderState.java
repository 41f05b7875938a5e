package feature.algotrader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

import ji18n.Language;

import talnozo.Fraction;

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
        return status == AlgoStatus.COMPLETE || (getTotalSize() > 0 && getFilledSize() >= getTotalSize());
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
}
