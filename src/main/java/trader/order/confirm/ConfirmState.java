package trader.order.confirm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import feature.advancedorderreject.RejectContext;
import feature.advancedorderreject.json.RejectInfo;

import jclient.ChildOrder;
import jclient.Order;

import talrenex.FixMessage;

import trader.common.ValidationException;

/**
 * The confirmation an order needs before it is sent on a side that requires one: where the
 * confirmation comes from, its reference, and the record it was last accepted for.
 */
public class ConfirmState {
    private volatile String source;
    private volatile String reference;
    private volatile ConfirmRecord record;
    private volatile Order order;
    private volatile FixMessage reply;
    private volatile boolean preview;
    private volatile boolean acknowledged;
    private final List<FixMessage> warnings = new CopyOnWriteArrayList<>();
    /** The sections bound to this confirmation: loaded on attach, refreshed when a reply comes. */
    private final List<ConfirmPanelBase> sections = new CopyOnWriteArrayList<>();
    /** The checks run on every reply the order gets. */
    private final List<Consumer<FixMessage>> filterChecks = new CopyOnWriteArrayList<>();
    private volatile ChildOrder quoteRow;

    public ConfirmState() {
    }

    public ConfirmState(String source, String reference) {
        this.source = source;
        this.reference = reference;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /** The record the confirmation was accepted for; null when none is. */
    public ConfirmRecord getRecord() {
        return record;
    }

    public void setRecord(ConfirmRecord record) {
        this.record = record;
    }

    void addSection(ConfirmPanelBase section) {
        if (!sections.contains(section)) {
            sections.add(section);
        }
    }

    void removeSection(ConfirmPanelBase section) {
        sections.remove(section);
    }

    /** Shows the order in every bound section. */
    public void attach(Order order) {
        this.order = order;
        ConfirmData data = new ConfirmData(order);
        for (ConfirmPanelBase section : sections) {
            section.load(data);
        }
    }

    /** The order attached; null before attach. */
    public Order getOrder() {
        return order;
    }

    /** The server's last reply for the order; null before one came. */
    public FixMessage getReply() {
        return reply;
    }

    /** Keeps the reply, collects it when it is a warning, and refreshes the bound sections. */
    public void setReply(FixMessage reply) {
        this.reply = reply;
        if (reply != null && reply.isWarning()) {
            warnings.add(reply);
        }
        if (reply != null) {
            for (Consumer<FixMessage> check : filterChecks) {
                check.accept(reply);
            }
        }
        for (ConfirmPanelBase section : sections) {
            section.onDataChanged();
        }
    }

    /** The warning replies received for the order. */
    public List<FixMessage> getWarnings() {
        return new ArrayList<>(warnings);
    }

    /** Whether the confirmation shows the order's preview rather than just its values. */
    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /** Whether the user acknowledged the order's reject notice. */
    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    /** Before sending: a record accepted earlier must still match this confirmation. */
    public void onPreTransmit() throws ValidationException {
        ConfirmRecord accepted = record;
        if (accepted != null && !ConfirmChecks.isAcceptable(accepted, this)) {
            throw new ValidationException("The confirmation no longer matches the order");
        }
    }

    /** Forgets the reply, the warnings and the acknowledgement. */
    public void clear() {
        reply = null;
        warnings.clear();
        acknowledged = false;
    }

    /** Releases the bound sections and unbinds them. */
    public void release() {
        for (ConfirmPanelBase section : sections) {
            section.release();
        }
        sections.clear();
    }

    /** The order's row for the quote panel of the confirmation; null before an order is attached. */
    public ChildOrder getQuoteRow() {
        Order shown = order;
        if (shown == null) {
            return null;
        }
        ChildOrder row = quoteRow;
        if (row == null || row.getOrder() != shown) {
            row = new ChildOrder(this);
            row.setOrder(shown);
            quoteRow = row;
        }
        return row;
    }

    /** Runs the check on every reply the order gets from now on. */
    public void addFilterCheck(Consumer<FixMessage> check) {
        if (check != null) {
            filterChecks.add(check);
        }
    }

    /** The advanced reject of the last reply; its group is null when the order was not rejected. */
    public RejectContext getRejectContext() {
        FixMessage last = reply;
        return new RejectContext(last == null ? null : last.getRejectDetails());
    }

    /** Whether the last reply rejected the order with the details of an advanced reject. */
    public boolean hasRejectInfo() {
        FixMessage last = reply;
        return last != null && last.isRejected() && RejectInfo.parse(last.getText()) != null;
    }

    /** Hands the advanced reject of the last reply to the callback on the event thread; null when there is none. */
    public void fetchRejectInfo(Consumer<RejectInfo> callback) {
        FixMessage last = reply;
        RejectInfo info = last == null || !last.isRejected() ? null : RejectInfo.parse(last.getText());
        if (SwingUtilities.isEventDispatchThread()) {
            callback.accept(info);
        } else {
            SwingUtilities.invokeLater(() -> callback.accept(info));
        }
    }

    /**
     * Attaches the order and, when the session shows previews, sends its what-if copy: the
     * sections show the preview once the server accepted it, and a rejection becomes the reply.
     */
    protected void requestPreview(Order shown, jclient.order.OcoScope scope, jclient.ClientContext context) {
        attach(shown);
        setPreview(context.isPreviewEnabled());
        if (!isPreview() || shown == null) {
            return;
        }
        context.getOrderManager().submit(shown, shown.toPreview(), scope, new trader.order.PreviewListener() {
            @Override
            public void onPreviewAccepted(Order previewed, jfix.OrderPreview preview) {
                SwingUtilities.invokeLater(() -> {
                    if (order == shown) {
                        showPreview(preview);
                    }
                });
            }

            @Override
            public void onPreviewRejected(Order previewed, FixMessage rejectMessage) {
                SwingUtilities.invokeLater(() -> {
                    if (order == shown) {
                        setReply(rejectMessage);
                    }
                });
            }

            @Override
            public void onPreviewError(Order previewed, jfix.OrderPreview preview, String message) {
                if (preview != null) {
                    SwingUtilities.invokeLater(() -> {
                        if (order == shown) {
                            showPreview(preview);
                        }
                    });
                }
            }
        }, trader.order.proc.OrderValidationMode.SILENT, trader.order.proc.ProcessOptions.DEFAULT);
    }

    /** Shows the preview in every bound section. */
    private void showPreview(jfix.OrderPreview preview) {
        for (ConfirmPanelBase section : sections) {
            section.setPreview(preview);
            section.onDataChanged();
        }
    }
}
