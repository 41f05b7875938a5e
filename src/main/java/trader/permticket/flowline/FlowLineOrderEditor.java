package trader.permticket.flowline;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrotor.def.AccountSpec;

import jclient.Order;

import jcolumn.Layout;

import trader.order.OrderChangeSource;

/**
 * The flow line of an order: the order being edited, the column layouts its panels show, and the
 * listeners told when the order, its values or its layout change. Panels holding the flow line
 * release it when they are destroyed; it is disposed once the last holder let go.
 */
public class FlowLineOrderEditor
{
    private final Layout layout;

    private Layout allocationLayout;

    private FlowLineOrderEditorFlavour flavour = FlowLineOrderEditorFlavour.DEFAULT;

    private volatile Order order;

    private volatile Order selectedOrder;

    private volatile OrderChangeSource changeSource = OrderChangeSource.DEFAULT;

    private volatile boolean shown = true;

    private volatile boolean editable = true;

    private volatile boolean windowOpen;

    private volatile boolean disposed;

    private int holders;

    private final List<FlowLineListener> listeners = new CopyOnWriteArrayList<>();

    private final List<FixRequestEntry> editorListeners = new CopyOnWriteArrayList<>();

    public FlowLineOrderEditor(Layout layout)
    {
        this.layout = layout;
    }

    /** Columns of the order row. */
    public Layout getLayout()
    {
        return layout;
    }

    /** Columns of the allocation rows; the order row's columns until others are set. */
    public Layout getAllocationLayout()
    {
        return allocationLayout != null ? allocationLayout : layout;
    }

    public void setAllocationLayout(Layout allocationLayout)
    {
        this.allocationLayout = allocationLayout;
        fireEvent(FlowLineOrderEditorEvent.Type.LAYOUT);
    }

    public FlowLineOrderEditorFlavour getFlavour()
    {
        return flavour;
    }

    public void setFlavour(FlowLineOrderEditorFlavour flavour)
    {
        this.flavour = flavour == null ? FlowLineOrderEditorFlavour.DEFAULT : flavour;
    }

    /**
     * Sets the order being edited, and what changed it (null is taken as the default source).
     */
    public void setOrder(Order order, OrderChangeSource source)
    {
        this.order = order;
        this.selectedOrder = order;
        this.changeSource = source == null ? OrderChangeSource.DEFAULT : source;
        fireEditorEvent(EditorEvent.Type.REFRESH_VISIBILITY);
    }

    /** What made the last order change. */
    public OrderChangeSource getChangeSource()
    {
        return changeSource;
    }

    /** Selects an order within the edited one (a leg or an allocation child); null selects the order itself. */
    public void setSelectedOrder(Order selected)
    {
        this.selectedOrder = selected != null ? selected : order;
        fireEditorEvent(EditorEvent.Type.VALUES_CHANGE);
    }

    public Order getOrder()
    {
        return order;
    }

    public Order getSelectedOrder()
    {
        return selectedOrder != null ? selectedOrder : order;
    }

    /** The account of the order, or the empty spec without an order. */
    public AccountSpec getAccount()
    {
        Order o = order;
        return o == null ? AccountSpec.EMPTY : o.getAccountInfo();
    }

    /** Whether the flow line is visible: it is shown and has an order. */
    public boolean isShown()
    {
        return shown && order != null;
    }

    public void setShown(boolean shown)
    {
        if (this.shown == shown) return;
        this.shown = shown;
        fireEditorEvent(EditorEvent.Type.REFRESH_VISIBILITY);
    }

    /** Whether the order can be edited here: editing is allowed and the order is modifiable. */
    public boolean isEditable()
    {
        Order o = order;
        return editable && o != null && !Order.isEmpty(o) && o.isModifiable();
    }

    public void setEditable(boolean editable)
    {
        if (this.editable == editable) return;
        this.editable = editable;
        fireEditorEvent(EditorEvent.Type.MODIFIABILITY);
    }

    public boolean isWindowOpen()
    {
        return windowOpen;
    }

    public void setWindowOpen(boolean windowOpen)
    {
        this.windowOpen = windowOpen;
    }

    public void addListener(FlowLineListener listener)
    {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(FlowLineListener listener)
    {
        listeners.remove(listener);
    }

    /** Adds a panel's listener; each panel added is a holder until it calls {@link #release()}. */
    public void addListener(FixRequestEntry listener)
    {
        if (listener == null || editorListeners.contains(listener)) return;
        editorListeners.add(listener);
        synchronized (this) {
            holders++;
        }
    }

    public void removeListener(FixRequestEntry listener)
    {
        editorListeners.remove(listener);
    }

    /** Tells the listeners what changed, and lets the panels refresh accordingly. */
    public void fireEvent(FlowLineOrderEditorEvent.Type type)
    {
        if (disposed) return;
        FlowLineOrderEditorEvent event = new FlowLineOrderEditorEvent(this, type);
        for (FlowLineListener listener : listeners) {
            listener.onEvent(event);
        }
        switch (type) {
        case ORDER:
            fireEditorEvent(EditorEvent.Type.REFRESH_VISIBILITY);
            break;
        case ORDER_ATTRIBUTES:
        case ALLOCATION_ATTRIBUTES:
            fireEditorEvent(EditorEvent.Type.VALUES_CHANGE);
            break;
        case LAYOUT:
            fireEditorEvent(EditorEvent.Type.REFRESH_FULL_TABLE);
            break;
        default:
            break;
        }
    }

    /** Tells the panels showing the flow line what to refresh. */
    public void fireEditorEvent(EditorEvent.Type type)
    {
        if (disposed) return;
        EditorEvent event = new EditorEvent(this, type);
        for (FixRequestEntry listener : editorListeners) {
            listener.onEditorEvent(event);
        }
    }

    /** A panel let go of the flow line; the last one disposes it. */
    public void release()
    {
        boolean last;
        synchronized (this) {
            holders = Math.max(0, holders - 1);
            last = holders == 0;
        }
        if (last) dispose();
    }

    /** Drops the order and every listener; later events are ignored. */
    public void dispose()
    {
        disposed = true;
        listeners.clear();
        editorListeners.clear();
        order = null;
        selectedOrder = null;
    }

    public boolean isDisposed()
    {
        return disposed;
    }
}
