package feature.mdbuttons;

import jclient.Contract2;
import jclient.Order;

import jtable.basic.JtsTableModel;
import jtable.basic.TablePane;
import jtable.jtsrow.BaseRow;
import jtable.overline.IOverlineProvider;
import jtable.overline.OverlineDataType;

/**
 * A permission overline that stands for an order setting: it has a value, kept under the
 * overline's name in the session's settings, and decides per table and per order whether the
 * setting applies. The rows of a table follow it through a RatingOverlineRow.
 */
public abstract class BaseOrderSetting<R extends BaseRow> extends PermissionOverline<R> implements IOverlineProvider<R> {

    protected BaseOrderSetting(OverlineDataType type, String name) {
        super(type, name);
    }

    /** The setting's current value; empty while it is not set. */
    public abstract String getValue();

    /** Whether the overline is shown for the contract in the table: as for the table's model. */
    public boolean isIncludedFor(TablePane<?> table, Contract2 contract) {
        JtsTableModel<R> model = modelOf(table);
        return model != null && isIncludedFor(model, contract);
    }

    /** Whether the setting applies to the table: the table shows the setting's columns. */
    public boolean appliesTo(TablePane<?> table) {
        JtsTableModel<R> model = modelOf(table);
        return model != null && isAvailableFor(model);
    }

    /** Whether the setting lets the order through: it is enabled for the order's contract. */
    public boolean allows(Order order) {
        return order != null && isEnabledFor(order.getContract());
    }

    @SuppressWarnings("unchecked")
    private static <R> JtsTableModel<R> modelOf(TablePane<?> table) {
        if (table == null || table.getTable() == null) {
            return null;
        }
        Object model = table.getTable().getModel();
        return model instanceof JtsTableModel ? (JtsTableModel<R>) model : null;
    }
}
