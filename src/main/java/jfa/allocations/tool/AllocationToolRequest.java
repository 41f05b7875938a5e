package jfa.allocations.tool;

import jalrotor.def.AccountSpec;

import jclient.Order;

import jfa.allocations.tool.AllocationToolTarget.MethodType;
import jfa.allocations.tool.AllocationToolTarget.TargetType;

import jutils.JtsDecimal.Precision;

/**
 * What an allocation method of the tool asks for: the kind of target, who it is for, how the
 * amount is spread and the method's own parameters. NONE means the method asks for nothing,
 * EMPTY that its input was not valid.
 */
public class AllocationToolRequest {

    /** The method asks for nothing. */
    public static final AllocationToolRequest NONE = new AllocationToolRequest(null, null, false, null, null, Double.NaN, null, null, null);

    /** The method's input was not valid; nothing is sent. */
    public static final AllocationToolRequest EMPTY = new AllocationToolRequest(TargetType.MANUAL, null, false, null, null, Double.NaN, null, null, null);

    private final TargetType type;
    private final Object subject;
    private final boolean capitalLoss;
    private final Object precision;
    private final Object filter;
    private final double amount;
    private final MethodType method;
    private final Object basis;
    private final Object parameters;

    private AllocationToolRequest(TargetType type, Object subject, boolean capitalLoss, Object precision, Object filter,
            double amount, MethodType method, Object basis, Object parameters) {
        this.type = type;
        this.subject = subject;
        this.capitalLoss = capitalLoss;
        this.precision = precision;
        this.filter = filter;
        this.amount = amount;
        this.method = method;
        this.basis = basis;
        this.parameters = parameters;
    }

    /** A request for the account with the method's parameters (e.g. the tax harvest options). */
    public AllocationToolRequest(TargetType type, AccountSpec account, boolean capitalLoss, Precision precision, Object parameters) {
        this(type, account, capitalLoss, precision, null, Double.NaN, null, null, parameters);
    }

    /** A request for the order's accounts, spread over the group, with the rows it is based on. */
    public AllocationToolRequest(TargetType type, Order order, boolean capitalLoss, Object group, Object rows) {
        this(type, order, capitalLoss, null, group, Double.NaN, null, null, rows);
    }

    /** A request for the accounts based on a measure of each (the filter) and a fraction of it. */
    public AllocationToolRequest(TargetType type, Object accounts, boolean capitalLoss, Object value, Object filter, Double fraction) {
        this(type, accounts, capitalLoss, null, filter, fraction == null ? Double.NaN : fraction, null, null, value);
    }

    /** A total spread over the accounts by the method, based on the basis. */
    public AllocationToolRequest(TargetType type, AccountSpec account, boolean capitalLoss, Precision precision, Object filter,
            double amount, MethodType method, Object basis) {
        this(type, account, capitalLoss, precision, filter, amount, method, basis, null);
    }

    /**
     * Takes an edit of a target that the tool computes: the target is fixed for both sides and
     * marked, so the edited value is kept as entered from now on. Gives the manual request.
     */
    public static AllocationToolRequest handle(AllocationTarget target) {
        if (target == null || target == AllocationTarget.EMPTY) {
            return NONE;
        }
        target.setFixed(true, (char) 0);
        target.getFlag().set(true);
        final double value = target.getWeight();
        return new AllocationToolRequest(TargetType.MANUAL, target.getPartition(), false, null, null, value, null, null, null);
    }

    public boolean isNone() {
        return type == null;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public TargetType getType() {
        return type;
    }

    /** The account, order or partition the request is for. */
    public Object getSubject() {
        return subject;
    }

    public boolean isCapitalLoss() {
        return capitalLoss;
    }

    public Object getPrecision() {
        return precision;
    }

    public Object getFilter() {
        return filter;
    }

    public double getAmount() {
        return amount;
    }

    public MethodType getMethod() {
        return method;
    }

    public Object getBasis() {
        return basis;
    }

    public Object getParameters() {
        return parameters;
    }

    /** The target the request sets on the tool. */
    public AllocationToolTarget toTarget() {
        return new AllocationToolTarget(type == null ? TargetType.MANUAL : type, amount,
                method == null ? MethodType.PROPORTIONALLY : method);
    }

    @Override
    public String toString() {
        return isNone() ? "AllocationToolRequest[NONE]"
                : "AllocationToolRequest[" + type.getShortNameForAudit() + ", " + subject + ", " + amount + "]";
    }
}
