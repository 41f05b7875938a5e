package trader.permticket.flowline;

import java.text.MessageFormat;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Contract2;
import jclient.Order;

import jcolumn.Layout;

import jutils.StringUtils;

import trader.order.OrderChangeSource;

/**
 * The flow line of an order ticket: besides the order and its layouts it carries the message
 * shown instead of the order (with a hint), whether the order is locked against editing, and the
 * ticket's listeners of flow line events.
 */
public class FlowlineController extends FlowLineOrderEditor
{
    private final AllocationEntryMode allocationMode;

    private final List<FlowlineListener> flowlineListeners = new CopyOnWriteArrayList<>();

    private volatile String message;

    private volatile String hint;

    private volatile boolean highlighted;

    private volatile boolean locked;

    public FlowlineController(Layout layout, AllocationEntryMode allocationMode, Layout allocationLayout,
        boolean editable, boolean shown)
    {
        super(layout);
        this.allocationMode = allocationMode;
        if (allocationLayout != null) setAllocationLayout(allocationLayout);
        setEditable(editable);
        setShown(shown);
    }

    private final trader.order.entry.OrderDialog dialogController = new trader.order.entry.OrderDialog(this);

    /** Carries out what the user does in the order's edit dialog. */
    public trader.order.entry.OrderDialog getDialogController()
    {
        return dialogController;
    }

    public AllocationEntryMode getAllocationMode()
    {
        return allocationMode;
    }

    /** Ready when it holds a real order and shows no message in its place. */
    public boolean isReady()
    {
        Order order = getOrder();
        return order != null && !Order.isEmpty(order) && StringUtils.isEmpty(message);
    }

    @Override
    public void setOrder(Order order, OrderChangeSource source)
    {
        super.setOrder(order, source);
        if (order != null && !Order.isEmpty(order)) {
            message = null;
            hint = null;
        }
    }

    /** The contract of the order on the flow line; the empty contract without one. */
    public Contract2 getRecord()
    {
        Order order = getOrder();
        return order == null ? Contract2.EMPTY : order.getContract();
    }

    /** Whether the order's edit window is open. */
    public boolean isEditing()
    {
        return isWindowOpen();
    }

    public String getMessage()
    {
        return message;
    }

    /** Shows the message instead of the order; null clears it. */
    public void setMessage(String message)
    {
        this.message = message;
        fireEditorEvent(EditorEvent.Type.REFRESH_VISIBILITY);
    }

    /** Shows the message with the arguments put in its {0}, {1}... places. */
    public void setMessage(String pattern, Object... args)
    {
        setMessage(pattern == null ? null : MessageFormat.format(pattern, args));
    }

    public String getHint()
    {
        return hint;
    }

    public void setHint(String hint)
    {
        this.hint = hint;
    }

    public boolean isHighlighted()
    {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted)
    {
        if (this.highlighted == highlighted) return;
        this.highlighted = highlighted;
        fireEditorEvent(EditorEvent.Type.VALUES_CHANGE);
    }

    public boolean isLocked()
    {
        return locked;
    }

    /** Locks the order against editing, or frees it; the ticket is told when it gets locked. */
    public void setLocked(boolean locked)
    {
        if (this.locked == locked) return;
        this.locked = locked;
        setEditable(!locked);
        if (locked) fireFlowlineEvent(FlowlineEvent.Type.LOCKED);
    }

    public void addListener(FlowlineListener listener)
    {
        if (listener != null && !flowlineListeners.contains(listener)) flowlineListeners.add(listener);
    }

    public void removeListener(FlowlineListener listener)
    {
        flowlineListeners.remove(listener);
    }

    /** Tells the ticket's listeners what happened on the flow line. */
    public void fireFlowlineEvent(FlowlineEvent.Type type)
    {
        if (isDisposed()) return;
        FlowlineEvent event = new FlowlineEvent(this, type);
        for (FlowlineListener listener : flowlineListeners) {
            listener.onFlowlineEvent(event);
        }
    }

    @Override
    public void dispose()
    {
        flowlineListeners.clear();
        super.dispose();
    }
}
