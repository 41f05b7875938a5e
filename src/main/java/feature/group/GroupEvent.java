package feature.group;

import java.awt.Window;

import belvalio.WindowGroup;
import belvalio.chart.ChartData;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;

/**
 * A selection published to a window group: the selected item (usually a contract), its account
 * and kind, the group it goes to and the window it came from.
 */
public class GroupEvent extends HotkeySelection2<Object> {
    private final Object account;
    private final Object kind;
    private final WindowGroup group;
    private final Window window;
    private final Object origin;

    public GroupEvent(Object target, Object account, Object kind, WindowGroup group, Window window, Object origin) {
        super(target, account, origin instanceof HotkeySelection ? (HotkeySelection) origin : null);
        this.account = account;
        this.kind = kind;
        this.group = group == null ? WindowGroup.GROUP_NONE : group;
        this.window = window;
        this.origin = origin;
    }

    /** An event for the group of the selection context. */
    public GroupEvent(Object target, Object account, Object kind, SelectionContext context, Window window, Object origin) {
        this(target, account, kind, context == null ? WindowGroup.GROUP_NONE : context.getGroup(), window, origin);
    }

    /** An event that carries the contract to the group, from no particular window. */
    public GroupEvent(Contract2 contract, WindowGroup group) {
        this(contract, null, null, group, null, null);
    }

    public WindowGroup getGroup() {
        return group;
    }

    public WindowGroup getWindowGroup() {
        return group;
    }

    /** The account given with the event, else the one of the selected item. */
    @Override
    public String getAccount() {
        return account != null ? String.valueOf(account) : super.getAccount();
    }

    public Object getKind() {
        return kind;
    }

    public Window getWindow() {
        return window;
    }

    /** Where the selection came from: its provider, or the id of the window that published it. */
    public Object getOrigin() {
        return origin;
    }

    /** Same as getContract. */
    public Contract2 b() {
        return getContract();
    }

    /** The chart data the event carries to the group's charts, or null when it carries none. */
    public ChartData getChartData() {
        return getTarget() instanceof ChartData ? (ChartData) getTarget() : null;
    }

    /** Whether the event came from the window, which then need not follow it. */
    public boolean isFrom(Window w) {
        return w != null && w == window;
    }

    @Override
    public String toString() {
        return "GroupEvent[" + group + " " + Contract2.describe(getContract()) + "]";
    }
}
