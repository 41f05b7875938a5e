package trader.alert.data;

import java.util.concurrent.atomic.AtomicLong;

import jutils.CalendarDate;

import trader.order.OrderKind;

/**
 * An alert of the session: its title and description, the conditions that set it off, what it
 * watches (a symbol, a contract, or a calendar event), and its state: active, triggered or
 * deactivated, with the time it last went off.
 */
public class Alert {

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis());

    private final long id;
    private final long time;
    private String title;
    private String description;
    private String symbol;
    private String referenceId;
    private int conId = -1;
    private long eventTime;
    private OrderKind orderKind = OrderKind.STANDARD;
    private AlertConditions conditions = new AlertConditions();
    private AlertStatus state;
    private CalendarDate triggerTime;
    private boolean deactivated;
    private boolean handled;
    private boolean repeatable;

    /** A new alert, watching its conditions from the start when active. */
    public Alert(boolean active) {
        this(NEXT_ID.incrementAndGet(), active);
    }

    /** The alert with the server's id. */
    public Alert(long id, boolean active) {
        this.id = id;
        this.time = id;
        this.state = active ? AlertStatus.ACTIVE : AlertStatus.INACTIVE;
    }

    public Long getId() {
        return id;
    }

    /** When the alert was made, in milliseconds; its id was made from it. */
    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public OrderKind getOrderKind() {
        return orderKind;
    }

    public void setOrderKind(OrderKind orderKind) {
        this.orderKind = orderKind;
    }

    public AlertConditions getConditions() {
        return conditions;
    }

    public void setConditions(AlertConditions conditions) {
        this.conditions = conditions != null ? conditions : new AlertConditions();
    }

    /** The id of what the alert refers to, such as the key of a calendar event's row. */
    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    /** Whether the alert is set on a calendar event rather than on prices or times alone. */
    public boolean isEventAlert() {
        return referenceId != null || eventTime > 0;
    }

    /** The contract of the event the alert is set on; -1 for none. */
    public int getConId() {
        return conId;
    }

    public void setConId(int conId) {
        this.conId = conId;
    }

    /** When the event the alert is set on takes place, in milliseconds. */
    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public AlertStatus getState() {
        return state;
    }

    public void setState(AlertStatus state) {
        this.state = state != null ? state : AlertStatus.INACTIVE;
    }

    /** When the alert last went off; null when it has not. */
    public CalendarDate getTriggerTime() {
        return triggerTime;
    }

    /** Records that the alert went off at the time. */
    public void trigger(CalendarDate when) {
        triggerTime = when;
        state = AlertStatus.TRIGGERED;
        handled = false;
    }

    /** Whether the user has seen to the alert since it went off. */
    public boolean isHandled() {
        return handled;
    }

    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isDeactivated() {
        return deactivated;
    }

    /** Stops, or resumes, watching the conditions. */
    public void setDeactivated(boolean deactivated) {
        this.deactivated = deactivated;
        state = deactivated ? AlertStatus.INACTIVE : AlertStatus.ACTIVE;
    }

    /** Whether the alert can be switched off: it is on and has conditions to watch. */
    public boolean canDeactivate() {
        return !deactivated && state == AlertStatus.ACTIVE;
    }

    /** Whether a copy of the alert can be made: it has conditions. */
    public boolean canDuplicate() {
        return !conditions.isEmpty();
    }

    /** Whether the alert stays active after it went off. */
    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    @Override
    public String toString() {
        return "Alert[" + id + " " + title + " " + state + "]";
    }
}
