package trader.order.confirm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
}
