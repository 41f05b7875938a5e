package feature.algotrader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import jclient.Order;

/**
 * Settings and running state of an accumulate/distribute order: the active time window, the
 * component size and spacing of the child orders, the randomisation and fill-handling flags, and
 * the times of the last and next child order.
 */
public class AccDistFields {

    private static final AtomicLong nextRef = new AtomicLong(System.currentTimeMillis());

    /** Stands for "no accumulate/distribute fields". */
    public static final AccDistFields NONE = new AccDistFields();

    /** Child orders closer together than this are shown with millisecond precision. */
    private static final long HIGH_PRECISION_LIMIT = 1000L;

    private final String orderRef = "AD" + nextRef.incrementAndGet();
    private final List<Order> attached = new ArrayList<>();

    private long activeTimeStart = Long.MAX_VALUE;
    private long activeTimeEnd = Long.MAX_VALUE;
    private long endTime = Long.MAX_VALUE;
    private long lastOrderTime = Long.MAX_VALUE;
    private long timeBetweenOrders = 1000L;
    private long durationMillis;
    private int duration;
    private String durationUnit;
    private int componentSize = 100;
    private int size;
    private int postToAts;
    private double midOffsetAtWhole;
    private double midOffsetAtHalf;
    private boolean randomizeTime20;
    private boolean randomizeSize55;
    private boolean giveUp;
    private boolean waitForFill;
    private boolean startOnFill;
    private boolean catchUp;
    private boolean manualDestination;
    private boolean entireSize;
    private boolean stopped;
    private boolean timerRunning;

    /** Whether the fields are missing or the NONE placeholder. */
    public static boolean isEmpty(AccDistFields fields) {
        return fields == null || fields == NONE;
    }

    /** Whether a size limit can apply: plain orders, or accumulate/distribute working the entire size. */
    public static boolean isSupported(AccDistFields fields) {
        return isEmpty(fields) || fields.isEntireSize();
    }

    /** Reference the child orders carry as their parent reference. */
    public String getOrderRef() {
        return orderRef;
    }

    /** Ties an order to these fields; the time of the attach counts as the last order time. */
    public void attach(Order order) {
        synchronized (attached) {
            if (!attached.contains(order)) {
                attached.add(order);
            }
        }
        lastOrderTime = System.currentTimeMillis();
    }

    public List<Order> getAttached() {
        synchronized (attached) {
            return Collections.unmodifiableList(new ArrayList<>(attached));
        }
    }

    public long getActiveTimeStart() {
        return activeTimeStart;
    }

    public void setActiveTimeStart(long activeTimeStart) {
        this.activeTimeStart = activeTimeStart;
    }

    public long getActiveTimeEnd() {
        return activeTimeEnd;
    }

    public void setActiveTimeEnd(long activeTimeEnd) {
        this.activeTimeEnd = activeTimeEnd;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** Time of the last child order, Long.MAX_VALUE while none was sent. */
    public long getLastOrderTime() {
        return lastOrderTime;
    }

    public void setLastOrderTime(long lastOrderTime) {
        this.lastOrderTime = lastOrderTime;
    }

    /**
     * Time the next child order is due: the spacing after the last one, or the start of the active
     * window while none was sent.
     */
    public long getNextOrderTime() {
        if (lastOrderTime == Long.MAX_VALUE) {
            return activeTimeStart;
        }
        long next = lastOrderTime + timeBetweenOrders;
        return activeTimeStart != Long.MAX_VALUE ? Math.max(next, activeTimeStart) : next;
    }

    /** Time after which no more child orders go out: the earlier of the window end and the end time. */
    public long getFreezeTime() {
        return Math.min(activeTimeEnd, endTime);
    }

    public long getTimeBetweenOrders() {
        return timeBetweenOrders;
    }

    /** Sets the spacing as a count of units, the unit given by its length in milliseconds. */
    public void setTimeBetweenOrders(long unitMillis, int count) {
        this.timeBetweenOrders = unitMillis * count;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Sets the duration as a count of units, the unit given by its length in milliseconds. */
    public void setDuration(long unitMillis, int count) {
        this.duration = count;
        this.durationMillis = unitMillis * count;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(String durationUnit) {
        this.durationUnit = durationUnit;
    }

    public int getComponentSize() {
        return componentSize;
    }

    public void setComponentSize(int componentSize) {
        this.componentSize = componentSize;
    }

    /** Total size of the order. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getPostToAtsValue() {
        return postToAts;
    }

    public void setPostToAtsValue(int postToAts) {
        this.postToAts = postToAts;
    }

    public double getMidOffsetAtWhole() {
        return midOffsetAtWhole;
    }

    public void setMidOffsetAtWhole(double midOffsetAtWhole) {
        this.midOffsetAtWhole = midOffsetAtWhole;
    }

    public double getMidOffsetAtHalf() {
        return midOffsetAtHalf;
    }

    public void setMidOffsetAtHalf(double midOffsetAtHalf) {
        this.midOffsetAtHalf = midOffsetAtHalf;
    }

    public boolean isRandomizeTime20() {
        return randomizeTime20;
    }

    public void setRandomizeTime20(boolean randomizeTime20) {
        this.randomizeTime20 = randomizeTime20;
    }

    public boolean isRandomizeSize55() {
        return randomizeSize55;
    }

    public void setRandomizeSize55(boolean randomizeSize55) {
        this.randomizeSize55 = randomizeSize55;
    }

    public boolean isGiveUp() {
        return giveUp;
    }

    public void setGiveUp(boolean giveUp) {
        this.giveUp = giveUp;
    }

    public boolean isWaitForFill() {
        return waitForFill;
    }

    public void setWaitForFill(boolean waitForFill) {
        this.waitForFill = waitForFill;
    }

    public boolean isStartOnFill() {
        return startOnFill;
    }

    public void setStartOnFill(boolean startOnFill) {
        this.startOnFill = startOnFill;
    }

    public boolean isCatchUp() {
        return catchUp;
    }

    public void setCatchUp(boolean catchUp) {
        this.catchUp = catchUp;
    }

    public boolean isManualDestination() {
        return manualDestination;
    }

    public void setManualDestination(boolean manualDestination) {
        this.manualDestination = manualDestination;
    }

    /** Whether the order works its entire size rather than a part. */
    public boolean isEntireSize() {
        return entireSize;
    }

    public void setEntireSize(boolean entireSize) {
        this.entireSize = entireSize;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    /** Whether the timer for the next child order is counting down. */
    public boolean isTimerRunning() {
        return timerRunning;
    }

    public void setTimerRunning(boolean timerRunning) {
        this.timerRunning = timerRunning;
    }

    /** Sub-second spacing between child orders needs times shown to the millisecond. */
    public boolean isHighPrecision() {
        return timeBetweenOrders < HIGH_PRECISION_LIMIT;
    }

    /**
     * The size, duration and post-to-ATS time of these fields seen as a ClearingResult: reads and
     * writes through it go to these fields.
     */
    public ClearingResult asClearingResult() {
        return new ClearingResult() {
            @Override
            public int getSize() {
                return size;
            }

            @Override
            public void setSize(int value) {
                size = value;
            }

            @Override
            public void setDuration(long unitMillis, int count) {
                AccDistFields.this.setDuration(unitMillis, count);
                durationUnit = count > 0 ? TimeUnit.getFromDuration(unitMillis).name() : null;
            }

            @Override
            public long getDuration() {
                return durationMillis;
            }

            @Override
            public long getDurationMillis() {
                return durationMillis;
            }

            @Override
            public String getDurationUnit() {
                return durationUnit;
            }

            @Override
            public String getTimeText() {
                return duration > 0 ? Integer.toString(duration) : "";
            }

            @Override
            public int getPostToAtsValue() {
                return postToAts;
            }

            @Override
            public void setPostToAtsValue(int value) {
                postToAts = value;
            }
        };
    }
}
