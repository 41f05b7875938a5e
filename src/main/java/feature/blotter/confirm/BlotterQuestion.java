package feature.blotter.confirm;

import java.awt.Window;

import jclient.Order;

import veldaren.question.Asker;
import veldaren.question.Question;
import veldaren.question.Question$Answer;
import veldaren.question.QuestionQueue$ClientType;

/**
 * A question about one ticket in the blotter: a new ticket to accept, or a modify, cancel or
 * transfer request on one. The reply is the order as the user changed it before accepting.
 */
public class BlotterQuestion extends Question {
    /** What the ticket's sender asks for. */
    public enum TYPE {
        NEW(new java.awt.Color(0xDD, 0xF0, 0xDD)),
        MODIFY(new java.awt.Color(0xFF, 0xF4, 0xC0)),
        CANCEL(new java.awt.Color(0xF8, 0xD0, 0xD0)),
        TRANSFER(new java.awt.Color(0xD8, 0xE4, 0xF8));

        private final java.awt.Color color;

        TYPE(java.awt.Color color) { this.color = color; }

        /** The background the prompts and cells of this kind of question use. */
        public java.awt.Color color() { return color; }
    }

    /** Checked by the confirm panels; set in normal running, so they take their full branch. */
    private static volatile String flags = "";

    private final String id;
    private final TYPE type;
    private final Order order;
    private final boolean automatic;
    private volatile Order reply;
    /** For a modify question: the ticket with the requested changes. */
    private volatile Order newOrder;
    private volatile boolean showing;

    public BlotterQuestion(String id, TYPE type, Order order, String text, boolean automatic) {
        super(text, order);
        this.id = id;
        this.type = type;
        this.order = order;
        this.automatic = automatic;
        this.reply = order;
    }

    public static String flowGuard() {
        return flags;
    }

    public static String marker() {
        return flags;
    }

    public static String mode() {
        return flags;
    }

    public String getId() {
        return id;
    }

    public TYPE getType() {
        return type;
    }

    /** The text naming what the sender asks for. */
    public trader.common.tag.Tag getLabel() {
        switch (type) {
            case MODIFY:
                return trader.common.tag.Tags.MODIFY;
            case CANCEL:
                return trader.common.tag.Tags.CANCEL;
            case TRANSFER:
                return trader.common.tag.Tags.TRANSFER;
            default:
                return trader.common.tag.Tags.NEW;
        }
    }

    /** The ticket the question is about, with the requested changes of a modify question. */
    public Order getDetails() {
        return getNewOrder();
    }

    /** The ticket as it came in. */
    public Order getOrder() {
        return order;
    }

    /** The changed ticket of a modify question; the incoming ticket when no change was given. */
    public Order getNewOrder() {
        Order changed = newOrder;
        return changed != null ? changed : order;
    }

    public void setNewOrder(Order newOrder) {
        this.newOrder = newOrder;
    }

    /** True when the question is answered by the rules, without the user. */
    public boolean isAutomatic() {
        return automatic;
    }

    /** The order sent back with the answer; the incoming ticket until the user changes it. */
    public Order getReply() {
        return reply;
    }

    public void setReply(Order reply) {
        this.reply = reply == null ? order : reply;
    }

    /** Replaces the reply with the order as adjusted by the accept settings. */
    public void setAdjustedOrder(Order adjusted) {
        setReply(adjusted);
    }

    /** Only a new ticket that is still open can be accepted with an improved price or size. */
    public boolean canImprove() {
        return type == TYPE.NEW && order != null && !order.isFinal() && !order.isReadOnly();
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show(Window parentWindow, Asker asker, QuestionQueue$ClientType clientType) {
        showing = true;
        super.show(parentWindow, asker, clientType);
    }

    /** Answers the question once; later answers are ignored. */
    public void answer(Question$Answer answer, ConfirmTicket ticket) {
        if (hasAnswer()) {
            return;
        }
        showing = false;
        applyAnswer(answer, ticket);
    }
}
