package feature.activitymonitor.ui;

import java.util.ArrayList;
import java.util.List;

import jclient.OrderRow;
import jclient.TableRow;

/**
 * A group row of the activity monitor: the order rows shown under it, in order, and the holder
 * that keeps their lookup up to date.
 */
public class ActivityGroup extends OrderRow {

    private final ActivityGroupHolder holder;

    public ActivityGroup(ActivityGroupHolder holder, String label) {
        super(TableRow.GROUP_ROW, label);
        this.holder = holder != null ? holder : new ActivityGroupHolder();
    }

    public ActivityGroupHolder getHolder() {
        return holder;
    }

    /** The order rows under the group, in the order they are shown. */
    public List<OrderRow> getRows() {
        List<OrderRow> rows = new ArrayList<>();
        for (TableRow child : getChildren()) {
            if (child instanceof OrderRow) {
                rows.add((OrderRow) child);
            }
        }
        return rows;
    }

    /** The index of the row among the group's rows; -1 when it is not one of them. */
    public int indexOf(OrderRow row) {
        return getRows().indexOf(row);
    }

    /** Puts a row under the group; the group's lookup is made anew. */
    @Override
    public void addChild(TableRow child) {
        super.addChild(child);
        holder.refresh(this);
    }

    /** Takes a row from the group; the group's lookup is made anew. */
    @Override
    public void removeChild(TableRow child) {
        super.removeChild(child);
        holder.refresh(this);
    }
}
