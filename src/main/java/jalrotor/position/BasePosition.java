package jalrotor.position;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;
import jclient.PriceType;

import jfix.ColumnFilter;

import jutils.Quantity;

import talrenex.calc.CalcResult;
import talrenex.calc.CalcView;

/**
 * A position in one contract: its contract, size, average cost and the ratio it has in the
 * position that holds it. Listeners hear of every change.
 */
public class BasePosition {
    private final int conid;
    private volatile Contract2 ec;
    private volatile int quantity = 1;
    private volatile int rank = Integer.MAX_VALUE;
    private volatile double avgCost;
    private volatile Quantity position = Quantity.ZERO;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    public BasePosition(int conid, double avgCost) {
        this.conid = conid;
        this.avgCost = avgCost;
    }

    public int getConid() {
        return conid;
    }

    /** The contract of the position; null until it is known. */
    public Contract2 getEc() {
        return ec;
    }

    public void setEc(Contract2 ec) {
        this.ec = ec;
        onEcChanged();
    }

    public Contract2 getContract() {
        return ec;
    }

    /** The security type of the contract; unknown while the contract is not. */
    public ColumnFilter getSecType() {
        Contract2 c = ec;
        return c == null || c.getSecType() == null ? ColumnFilter.ALL : c.getSecType();
    }

    /** The ratio of the position in the one that holds it. */
    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
        fireChanged();
    }

    /** The place of the position among its siblings; lower ranks come first. */
    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public double getAvgCost() {
        return avgCost;
    }

    /** Sets the average cost; listeners hear of it when asked to. */
    public void setAvgCost(double avgCost, boolean notify) {
        this.avgCost = avgCost;
        if (notify) {
            fireChanged();
        }
    }

    public Quantity getPosition() {
        return position;
    }

    /** Sets the size and returns the one it had. */
    public Quantity setPosition(Quantity position) {
        Quantity old = this.position;
        this.position = position == null ? Quantity.ZERO : position;
        fireChanged();
        return old;
    }

    /** The contract's price of the view; Double.MAX_VALUE while it has none. */
    public double getPrice(CalcView view) {
        Contract2 c = ec;
        if (c == null) {
            return Double.MAX_VALUE;
        }
        switch (view == null ? CalcView.LAST : view) {
            case CLOSE:
                return c.getInstrumentState().getPrice(PriceType.CLOSE);
            case MIDPOINT:
                return c.getMid();
            default:
                return c.getLastPrice();
        }
    }

    /** The contract's multiplier; 1 while the contract is not known. */
    public double getMultiplier() {
        Contract2 c = ec;
        double m = c == null ? 1 : c.getMultiplier();
        return m == 0 || m == Double.MAX_VALUE ? 1 : m;
    }

    /** The value of the position at the last price. */
    public CalcResult getMarketValue() {
        double price = getPrice(CalcView.LAST);
        Quantity size = position;
        if (!isPrice(price) || !Quantity.isValid(size)) {
            return CalcResult.NOT_AVAILABLE;
        }
        return new CalcResult(price * size.doubleValue() * getMultiplier());
    }

    protected static boolean isPrice(double price) {
        return price != Double.MAX_VALUE && !Double.isNaN(price);
    }

    /** The contract changed: listeners redraw. */
    public void onEcChanged() {
        fireChanged();
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    protected void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    /** Drops the listeners. */
    public void dispose() {
        listeners.clear();
    }

    @Override
    public String toString() {
        return conid + ":" + position + "@" + avgCost;
    }
}
