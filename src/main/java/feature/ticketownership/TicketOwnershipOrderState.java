/*
 * Immutable snapshot of the order fields that the ticket ownership code checks, taken once at
 * construction and tagged with the id of the reporting plugin. One constructor reads an existing
 * Order. The other reads an OrderEntry and takes account, allocation, destination and account info
 * from the entry's sections rather than from the order. Several fields are filled differently
 * depending on the live or simulation flag, as noted at each constructor.
 */
package feature.ticketownership;

import feature.destination.DestinationType;

import jalrotor.def.AccountSpec;

import jclient.Order;

import jfix.FixOrderState;

import jutils.StringUtils;

import trader.order.entry.OrderEntry;

public class TicketOwnershipOrderState {

    private final long orderId;
    private final String pluginId;
    private final boolean dirty;
    /**
     * Null when the entry constructor runs outside live mode.
     */
    private final String account;
    private final FixOrderState state;
    private final boolean away;
    private final boolean loadedOrder;
    /**
     * Null when the order has no allocation.
     */
    private final String allocation;
    private final boolean isModel;
    private final boolean messageAcked;

    public long getOrderId() {
        return orderId;
    }

    public String getPluginId() {
        return pluginId;
    }

    public boolean isDirty() {
        return dirty;
    }

    public String getAccount() {
        return account;
    }

    public FixOrderState getState() {
        return state;
    }

    public boolean isAway() {
        return away;
    }

    public boolean isLoadedOrder() {
        return loadedOrder;
    }

    public String getAllocation() {
        return allocation;
    }

    public boolean isModel() {
        return isModel;
    }

    public boolean isMessageAcked() {
        return messageAcked;
    }

    /**
     * Reads every field straight from the order; only isModel depends on the simulation flag.
     */
    TicketOwnershipOrderState(final Order o, final String pluginId) {
        boolean sim = TicketOwnershipMgr.isSimulation();
        orderId = o.getOrderId();
        this.pluginId = pluginId;
        dirty = o.isDirty();
        account = o.getAccount();
        state = o.getState();
        away = o.isAway();
        loadedOrder = o.getAttributes().isLoadedOrder();
        allocation = o.getAllocation() != null ? o.getAllocation().getGroupOrProfile() : null;
        // Outside simulation, isModel is false when the account info is empty and otherwise comes
        // from the account info; in simulation, it is the emptiness check itself.
        boolean model = AccountSpec.isEmpty(o.getAccountInfo());
        if (!sim) {
            if (model) {
                model = false;
            } else {
                model = o.getAccountInfo().isModel();
            }
        }
        this.isModel = model;
        messageAcked = o.getAttributes().isMessageAcked();
    }

    TicketOwnershipOrderState(final OrderEntry entry, final String pluginId) {
        // Outside live mode, dirty is false, account and state are null, and away copies the
        // order's dirty flag instead of checking for an AWAY destination.
        boolean live = TicketOwnershipMgr.isLive();
        Order o = entry.getOrder();

        orderId = o.getOrderId();
        this.pluginId = pluginId;
        boolean dirtyFlag = o.isDirty();
        dirty = live && dirtyFlag;
        account = live ? entry.getAccountSection().getAccount() : null;
        state = live ? o.getState() : null;
        away = live ? entry.getDestinationSection().getDestinationType() == DestinationType.AWAY : dirtyFlag;
        loadedOrder = o.getAttributes().isLoadedOrder();
        allocation = entry.getAccountSection().getAllocation();
        // Same isModel rule as the Order constructor, but keyed on live mode and read from the
        // entry's account field.
        boolean model = AccountSpec.isEmpty(entry.getAccountField().getAccountInfo());
        if (live) {
            if (model) {
                model = false;
            } else {
                model = entry.getAccountField().getAccountInfo().isModel();
            }
        }
        isModel = model;
        messageAcked = o.getAttributes().isMessageAcked();

        // When strict mode is off, building this snapshot calls TicketOwnershipMgr.setSimulation
        // with the opposite of the live flag, so creating a snapshot can change global manager
        // state.
        if (!StringUtils.isStrict()) {
            TicketOwnershipMgr.setSimulation(!live);
        }
    }

    @Override
    public String toString() {
        // Lists all ten fields as name: value pairs after the class name.
        StringBuilder b = new StringBuilder("TicketOwnershipOrderState");
        boolean live = TicketOwnershipMgr.isLive();
        b.append(" orderId: ").append(orderId);
        b.append(", pluginId: ").append(pluginId);
        b.append(", dirty: ").append(dirty);
        b.append(", account: ").append(account);
        b.append(", state: ").append(state);
        b.append(", away: ").append(away);
        b.append(", loadedOrder: ").append(loadedOrder);
        b.append(", allocation: ").append(allocation);
        b.append(", isModel: ").append(isModel);
        b.append(", messageAcked: ").append(messageAcked);
        String ret = b.toString();
        if (!live) {
            StringUtils.setStrict(StringUtils.isStrict());
        }
        return ret;
    }

}
