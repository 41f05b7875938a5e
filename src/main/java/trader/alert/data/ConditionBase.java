package trader.alert.data;

import jclient.Order;

import jfix.JournalHeader;

import trader.common.FixParseException;

/**
 * The common part of alert conditions: the kind, the order the condition belongs to, its status,
 * how it compares and how it joins the condition before it. Subclasses add the value they watch
 * and write it after these common fields.
 */
public abstract class ConditionBase implements AlertCondition {

    /** Tags of the common fields in the server's messages. */
    static final int KIND_TAG = 6123;
    static final int CONJUNCTION_TAG = 6124;
    static final int SHORT_OPERATOR_TAG = 6125;
    static final int OPERATOR_TAG = 6126;
    static final int STATUS_TAG = 6127;

    private final AlertCreator<?> creator;
    private final int kind;
    private Order order;
    private AlertStatus status = AlertStatus.ACTIVE;
    private AlertOperator operator = AlertOperator.AT_LEAST;
    private Conjunction conjunction = Conjunction.AND;
    private boolean unset = true;
    private boolean statusEditable = true;

    protected ConditionBase(AlertCreator<?> creator, int kind) {
        this.creator = creator;
        this.kind = kind;
    }

    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public AlertCreator<?> getCreator() {
        return creator;
    }

    @Override
    public Order getOrder() {
        return order;
    }

    @Override
    public void setOrder(Order order) {
        this.order = order;
    }

    /** The order whose exchange time zone the condition's times are read in; null for none. */
    public Order getTimeZone() {
        return order;
    }

    @Override
    public AlertStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(AlertStatus status) {
        this.status = status != null ? status : AlertStatus.ACTIVE;
    }

    @Override
    public boolean isStatusEditable() {
        return statusEditable;
    }

    public void setStatusEditable(boolean statusEditable) {
        this.statusEditable = statusEditable;
    }

    @Override
    public boolean isUnset() {
        return unset;
    }

    /** Marks the condition as filled in, or not yet. */
    public void setUnset(boolean unset) {
        this.unset = unset;
    }

    @Override
    public AlertOperator getOperator() {
        return operator;
    }

    @Override
    public void setOperator(AlertOperator operator) {
        this.operator = operator != null ? operator : AlertOperator.AT_LEAST;
    }

    @Override
    public Conjunction getConjunction() {
        return conjunction;
    }

    @Override
    public void setConjunction(Conjunction conjunction) {
        this.conjunction = conjunction != null ? conjunction : Conjunction.AND;
    }

    /** Takes over the common fields of the other condition, of whatever kind. */
    @Override
    public void copyFrom(AlertCondition other) {
        if (other == null) {
            return;
        }
        order = other.getOrder();
        status = other.getStatus();
        operator = other.getOperator();
        conjunction = other.getConjunction();
        unset = other.isUnset();
        statusEditable = other.isStatusEditable();
    }

    /** Writes the kind, the joining and the comparison. */
    @Override
    public void appendTo(StringBuffer buffer, boolean pad) {
        JournalHeader.appendField(buffer, KIND_TAG, kind);
        JournalHeader.appendField(buffer, CONJUNCTION_TAG, String.valueOf(conjunction.codeFor(false)));
        JournalHeader.appendField(buffer, OPERATOR_TAG, String.valueOf(operator.getCode()));
        if (pad) {
            JournalHeader.appendField(buffer, STATUS_TAG, status.name());
        }
    }

    /** Writes the comparison only, for the short form of the conditions. */
    @Override
    public void appendTo(StringBuffer buffer) {
        JournalHeader.appendField(buffer, SHORT_OPERATOR_TAG, String.valueOf(operator.getCode()));
    }

    /** Reads the common fields that are present; the condition is filled in afterwards. */
    @Override
    public void load(FieldReader reader) throws FixParseException {
        if (reader.has(CONJUNCTION_TAG)) {
            conjunction = Conjunction.fromCode(reader.readChar(CONJUNCTION_TAG));
        }
        if (reader.has(OPERATOR_TAG)) {
            operator = AlertOperator.fromCode(reader.readChar(OPERATOR_TAG));
        } else if (reader.has(SHORT_OPERATOR_TAG)) {
            operator = AlertOperator.fromCode(reader.readChar(SHORT_OPERATOR_TAG));
        }
        if (reader.has(STATUS_TAG)) {
            try {
                status = AlertStatus.valueOf(reader.readString(STATUS_TAG));
            } catch (IllegalArgumentException e) {
                throw new FixParseException("can't recognize status [" + reader.readString(STATUS_TAG) + "]", e);
            }
        }
        unset = false;
    }

    /** Conditions are equal when they are of one kind and compare and join alike. */
    @Override
    public boolean isEqualTo(AlertCondition other) {
        return other != null && other.getKind() == kind && other.getOperator() == operator
                && other.getConjunction() == conjunction;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " m_kind [" + kind + "], m_status [" + status + "], m_operator ["
                + operator + "], m_conjunction [" + conjunction + "]";
    }
}
