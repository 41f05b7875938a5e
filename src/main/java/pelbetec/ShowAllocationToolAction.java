package pelbetec;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

import jclient.AppContext;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfa.allocations.tool.win.AllocationContext;
import jfa.allocations.tool.win.AllocationOptions;
import jfa.allocations.tool.win.AllocationToolLauncher;

import jutils.StringUtils;

/**
 * Opens the allocation tool of an advisor for an order, and answers whether the tool is offered
 * for a session, an order or a contract. The tool's launcher is one per session, kept among the
 * session's services.
 */
public class ShowAllocationToolAction {

    private ShowAllocationToolAction() {
    }

    /** Whether the current session may use the allocation tool at all. */
    public static boolean isAvailable() {
        return isAvailable(ClientContext.getInstance());
    }

    /** Whether the session may use the allocation tool: an advisor or allocation-enabled login. */
    public static boolean isAvailable(ClientContext client) {
        return client != null && client.isAllocationEnabled() && client.isFaSupported();
    }

    /** Whether the tool can be opened for the order: it is offered and the order can be allocated. */
    public static boolean isAvailable(ClientContext client, Order order) {
        return isAvailable(client) && order != null && !Order.isEmpty(order) && isSupported(order.getContract());
    }

    /** Whether the trade row's order can be opened in the tool. */
    public static boolean isAllocatable(talrenex.PortfolioRow row) {
        return row != null && row.getItem() != null && isAvailable(ClientContext.getInstance(), row.getItem().getOrder());
    }

    /** Opens the tool for the trade row's order over the given component. */
    public static boolean open(ClientContext client, talrenex.PortfolioRow row, Component parent) {
        return row != null && row.getItem() != null && show(client, parent, row.getItem().getOrder(), null);
    }

    /** Whether the tool is switched on for order entry of the current session. */
    public static boolean isEnabled() {
        ClientContext client = ClientContext.getInstance();
        return isAvailable(client) && client.isUseProfiles();
    }

    /** Whether the order shown in the tool may still be allocated there: it is modifiable. */
    public static boolean isAllowed(ClientContext client, Order order) {
        return isAvailable(client, order) && order.isModifiable();
    }

    /** Whether the order's popup menu offers the tool. */
    public static boolean isApplicable(ClientContext client, Order order) {
        return isAllowed(client, order) && !order.isReadOnly();
    }

    /** Whether an order of a clearing view can be opened in the tool. */
    public static boolean canShow(ClientContext client, Order order) {
        return isApplicable(client, order);
    }

    /** The tool allocates tradable, unexpired contracts; an index is not tradable. */
    public static boolean isSupported(Contract2 contract) {
        if (contract == null) return false;
        if (contract.getConid() == 0 && !contract.isCombo()) return false;
        return !contract.isIndex() && !contract.isExpired();
    }

    /** The same check for a contract as a view knows it; only a full contract can be checked. */
    public static boolean isSupported(jfix.ExchangeInfo info) {
        return info instanceof Contract2 && isSupported((Contract2) info);
    }

    /** The profile a new order of the tool starts with: an empty percentage profile named after the session's allocation list. */
    public static AllocationProfile defaultProfile(ClientContext client, Contract2 contract) {
        String name = client == null ? null : client.getAllocationList();
        if (StringUtils.isEmpty(name)) {
            name = contract == null ? StringUtils.EMPTY : String.valueOf(contract.getConid());
        }
        return new AllocationProfile(name, new ListOfAllocations(), AllocationProfile.TYPE_PERCENT);
    }

    /** Opens the tool for the order when it applies; false when it does not. */
    public static boolean tryShow(ClientContext client, Order order) {
        if (!isApplicable(client, order)) return false;
        return show(client, client.getMainFrame(), order, null);
    }

    /**
     * Opens the tool for the order over the given component. A tool window showing another order
     * is closed first when the user agrees; false when the user keeps it.
     */
    public static boolean show(ClientContext client, Component parent, Order order, AllocationOptions options) {
        if (!isAvailable(client, order)) return false;
        AllocationToolLauncher launcher = launcherOf(client);
        if (!launcher.confirmClose(order, parent)) return false;
        Window window = parent == null ? client.getMainFrame() : (parent instanceof Window ? (Window) parent : SwingUtilities.getWindowAncestor(parent));
        launcher.openTool(order, new AllocationContext(), window, options);
        return true;
    }

    /** The session's launcher of the tool, made and registered on first use. */
    public static synchronized AllocationToolLauncher launcherOf(ClientContext client) {
        AllocationToolLauncher launcher = client.getService(AllocationToolLauncher.class);
        if (launcher == null) {
            launcher = new AllocationToolLauncher(AppContext.getInstance());
            client.register(AllocationToolLauncher.class, launcher);
            // the tool's windows make their models through the session's model manager
            jfa.allocations.tool.AllocationToolModelMgr.install(client);
        }
        return launcher;
    }
}
