package trader.common.order;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.TableRow;

import trader.common.activity.ActivityConfig;
import trader.common.data.table.PortfolioDataModel;

/**
 * The trading part of a window's activity section: it takes the symbols the user enters in the
 * section's order table and keeps the rows they name, with the section's settings.
 */
public class TradingSession2 implements PortfolioDataModel, trader.action.ActionTarget {

    private final ActivityConfig config;
    private final List<TableRow> rows = new CopyOnWriteArrayList<>();
    private volatile boolean released;

    public TradingSession2(ActivityConfig config) {
        this.config = config;
    }

    public ActivityConfig getConfig() {
        return config;
    }

    private volatile DestinationTreeModel orderModel;
    private final Destinations destinations = new Destinations();

    /** Takes the model of the session's order table, as the window's config made it. */
    public void setOrderModel(DestinationTreeModel orderModel) {
        this.orderModel = orderModel;
    }

    /** Where the session's orders go: the rows of its order table with their order manager. */
    public Destinations getDestinations() {
        return destinations;
    }

    /** The order table of the session as a tree of destinations. */
    public final class Destinations {
        /** The model of the session's order table; null before the window's config made it. */
        public DestinationTreeModel getTree() {
            return orderModel;
        }
    }

    /** Keeps the row the entered symbol names, unless the session was released. */
    @Override
    public void acceptSymbol(String symbol, TableRow row, SymbolInfo info) {
        if (released || row == null || rows.contains(row)) {
            return;
        }
        rows.add(row);
    }

    /** The rows entered so far, in entry order. */
    public List<TableRow> getEnteredRows() {
        return new java.util.ArrayList<>(rows);
    }

    /** Drops the rows; symbols entered later are ignored. */
    public void release() {
        released = true;
        rows.clear();
    }

    public boolean isReleased() {
        return released;
    }
}
