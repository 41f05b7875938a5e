/*
 * Holds one account's entry under a hedge row: its position value, the call and put options it
 * holds, and what remains to hedge on each side. computeCallHedge and computePutHedge derive a
 * hedge quantity and an adjustment from the value, the held count and the owner's per-side ratio.
 * Each side's selection state can stay on only while that side is selectable, which is read from
 * the hedge last computed. Toggling a side then calls the owner's update for that side. Entries
 * compare by account id ignoring case and key on that id.
 */
package feature.optionhedger.write;

import feature.optionhedger.UnderlyingOrAccount;
import feature.selector.TristateCheckBox$State;

import app.portfolio.ExerciseRules;

import feature.optionhedger.HedgeKey;
import feature.optionhedger.HedgeRowItem;
import feature.optionhedger.HedgeAllocation;

import jalrotor.def.AccountSpec;

import java.util.List;

public class HedgeOption implements HedgeRowSource, Comparable<HedgeOption>, HedgeRowItem {
    private final HedgeRow owner;
    private final AccountSpec accountSpec;
    /**
     * Fixed at construction; getPosition rounds it with ExerciseRules.round and getPositionText
     * formats it with the owner's underlying.
     */
    private final double value;
    private int callCount;
    private int putCount;
    /**
     * Written only by computeCallHedge: value minus the signed held call count times the ratio,
     * clamped to the direction of the position.
     */
    private int callAdjust;
    private int putAdjust;
    /**
     * Written by computeCallHedge and clamped at zero from above; call selectability and call
     * allocations both read it.
     */
    private int callHedge;
    private int putHedge;
    /**
     * Both sides start SELECTED, before any hedge is computed; the setters, toggles and clear
     * methods switch a side to NOT_SELECTED once its hedge makes it unselectable.
     */
    private TristateCheckBox$State callState = TristateCheckBox$State.SELECTED;
    private TristateCheckBox$State putState = TristateCheckBox$State.SELECTED;

    @Override
    public AccountSpec getAccountSpec() {
        return this.accountSpec;
    }

    @Override
    public int getCallCount() {
        return this.callCount;
    }

    @Override
    public int getPutCount() {
        return this.putCount;
    }

    /**
     * Returns null: no HedgeRow is exposed for this child entry.
     */
    @Override
    public HedgeRow getRow() {
        return null;
    }

    @Override
    public boolean isChildRow() {
        return true;
    }

    @Override
    public int getPosition() {
        return ExerciseRules.round(this.value);
    }

    public double getValue() {
        return this.value;
    }

    // The row's accessors under the names the owner row uses for its totals.
    AccountSpec getAccount() {
        return this.accountSpec;
    }

    double getRatioValue() {
        return this.value;
    }

    int getCallQty() {
        return this.callCount;
    }

    int getPutQty() {
        return this.putCount;
    }

    int getCallDelta() {
        return this.callAdjust;
    }

    int getPutDelta() {
        return this.putAdjust;
    }

    TristateCheckBox$State getCallSelection() {
        return this.callState;
    }

    TristateCheckBox$State getPutSelection() {
        return this.putState;
    }

    void setCallSelection(TristateCheckBox$State state) {
        setCallState(state);
    }

    void setPutSelection(TristateCheckBox$State state) {
        setPutState(state);
    }

    void restoreCallSelection(TristateCheckBox$State state) {
        setCallState(state);
    }

    void restorePutSelection(TristateCheckBox$State state) {
        setPutState(state);
    }

    void addCallQty(int qty) {
        addCallCount(qty);
    }

    void addPutQty(int qty) {
        addPutCount(qty);
    }

    void refreshCall() {
        computeCallHedge();
    }

    void refreshPut() {
        computePutHedge();
    }

    void resetCallState() {
        clearCallState();
    }

    void resetPutState() {
        clearPutState();
    }

    // A side has a position while the account holds options on it or still has some to write.
    boolean hasCallPosition() {
        return this.callCount != 0 || this.callHedge != 0;
    }

    boolean hasPutPosition() {
        return this.putCount != 0 || this.putHedge != 0;
    }

    @Override
    public TristateCheckBox$State getCallState() {
        return this.callState;
    }

    @Override
    public TristateCheckBox$State getPutState() {
        return this.putState;
    }

    @Override
    public int getCallAdjust() {
        return this.callAdjust;
    }

    @Override
    public int getPutAdjust() {
        return this.putAdjust;
    }

    @Override
    public HedgeKey getKey() {
        return new HedgeKey(this.accountSpec.getAccountId(), UnderlyingOrAccount.ExpansionState.CHILD_ROW);
    }

    @Override
    public String getCallInfo() {
        return "";
    }

    @Override
    public String getPutInfo() {
        return "";
    }

    /**
     * Adds to the held count rather than replacing it, so several holdings for one account sum up.
     * Run computeCallHedge again for the hedge to reflect the new count.
     */
    public void addCallCount(int count) {
        this.callCount += count;
    }

    public void addPutCount(int count) {
        this.putCount += count;
    }

    /**
     * No-op: a child entry has nothing to expand.
     */
    @Override
    public void toggleExpansion() {}

    private HedgeBound getCallUnderlying() {
        return this.owner.getCallBound();
    }

    private HedgeBound getPutUnderlying() {
        return this.owner.getPutBound();
    }

    @Override
    public String getPositionText() {
        return jalrotor.PositionFormatter.format(this.owner.getUnderlying(), this.value);
    }

    /**
     * Only the account id goes into the AccountSpec; counts, hedges and adjustments stay zero
     * until added or computed.
     */
    public HedgeOption(HedgeRow owner, String account, double value) {
        this.owner = owner;
        this.accountSpec = new AccountSpec(account);
        this.value = value;
    }

    /**
     * SELECTED flips to NOT_SELECTED and any other state to SELECTED. The result is kept only
     * while the call side is selectable; otherwise it becomes NOT_SELECTED. The owner row is
     * updated afterwards.
     */
    @Override
    public void toggleCallState() {
        int[] flags = HedgeFlags.flags();
        TristateCheckBox$State state = this.callState;
        if (flags != null) {
            state = state == TristateCheckBox$State.SELECTED ? TristateCheckBox$State.NOT_SELECTED
                    : TristateCheckBox$State.SELECTED;
        }
        this.callState = isCallSelected() ? state : TristateCheckBox$State.NOT_SELECTED;
        this.owner.updateCallSelection();
    }

    @Override
    public void togglePutState() {
        int[] flags = HedgeFlags.flags();
        TristateCheckBox$State state = this.putState;
        if (flags != null) {
            state = state == TristateCheckBox$State.SELECTED ? TristateCheckBox$State.NOT_SELECTED
                    : TristateCheckBox$State.SELECTED;
        }
        this.putState = isPutSelected() ? state : TristateCheckBox$State.NOT_SELECTED;
        this.owner.updatePutSelection();
    }

    /**
     * Stores the given state only if the call side is selectable, otherwise NOT_SELECTED; it reads
     * callHedge, so compute the hedge first.
     */
    public void setCallState(TristateCheckBox$State state) {
        this.callState = isCallSelected() ? state : TristateCheckBox$State.NOT_SELECTED;
    }

    public void setPutState(TristateCheckBox$State state) {
        this.putState = isPutSelected() ? state : TristateCheckBox$State.NOT_SELECTED;
    }

    public void applyCallState(TristateCheckBox$State state) {
        setCallState(state);
    }

    public void applyPutState(TristateCheckBox$State state) {
        setPutState(state);
    }

    /**
     * Reads the owner's call bound ratio and short flag, so the owner must have a call bound set
     * before this runs.
     */
    public void computeCallHedge() {
        int[] flags = HedgeFlags.flags();
        // For a short owner the value is negated before it is divided by the ratio.
        double sign = owner.isShortPosition() ? -1.0 : 1.0;
        callHedge = toQuantity(sign * value / getCallUnderlying().getRatio() - callCount);
        int check = callHedge;
        if (flags != null) {
            // A positive result is cut to zero, so only a zero or negative call hedge remains.
            if (check > 0) {
                callHedge = 0;
            }
            // Example: long owner, value 300, ratio 100, 5 calls held: hedge = 300/100 - 5 = -2,
            // and adjust = 300 - 5*100 = -200, which is kept because it is not positive.
            callAdjust = toQuantity(value - sign * callCount * getCallUnderlying().getRatio());
            check = owner.isShortPosition() ? 1 : 0;
        }
        // The adjustment may only point in the direction of the position.
        if (flags != null) {
            if (check != 0) {
                if (flags == null) {
                    callAdjust = 0;
                    return;
                }
                // Short owner: a negative adjustment becomes zero.
                if (callAdjust < 0) {
                    callAdjust = 0;
                    return;
                }
            }
            check = owner.isShortPosition() ? 1 : 0;
        }
        if (flags != null) {
            if (check != 0) {
                return;
            }
            if (flags == null) {
                callAdjust = 0;
                return;
            }
            check = callAdjust;
        }
        // Long owner: a positive adjustment becomes zero.
        if (check <= 0) {
            return;
        }
        callAdjust = 0;
    }

    /**
     * Mirrors the call computation with the sign reversed (-1 for a long owner) and with the put
     * hedge clamped at zero from below, so it stays zero or positive. Example: long, value 300,
     * ratio 100, putCount -5: hedge = -3 - (-5) = 2, and adjust = 300 - 500 = -200.
     */
    public void computePutHedge() {
        int[] flags = HedgeFlags.flags();
        double sign = owner.isShortPosition() ? 1.0 : -1.0;
        putHedge = toQuantity(sign * value / getPutUnderlying().getRatio() - putCount);
        int check = putHedge;
        if (flags != null) {
            if (check < 0) {
                putHedge = 0;
            }
            putAdjust = toQuantity(value - sign * putCount * getPutUnderlying().getRatio());
            check = owner.isShortPosition() ? 1 : 0;
        }
        // The adjustment may only point in the direction of the position.
        if (flags != null) {
            if (check != 0) {
                if (flags == null) {
                    putAdjust = 0;
                    return;
                }
                if (putAdjust < 0) {
                    putAdjust = 0;
                    return;
                }
            }
            check = owner.isShortPosition() ? 1 : 0;
        }
        if (flags != null) {
            if (check != 0) {
                return;
            }
            if (flags == null) {
                putAdjust = 0;
                return;
            }
            check = putAdjust;
        }
        if (check <= 0) {
            return;
        }
        putAdjust = 0;
    }

    @Override
    public int getCallHedge() {
        return callHedge;
    }

    /**
     * Spreads the current call hedge over the owner's call option contracts through
     * HedgeRow.allocate.
     */
    @Override
    public List<HedgeAllocation> getCallAllocations() {
        return HedgeRow.allocate(callHedge, owner.getCallOptions());
    }

    @Override
    public int getPutHedge() {
        return putHedge;
    }

    @Override
    public List<HedgeAllocation> getPutAllocations() {
        return HedgeRow.allocate(putHedge, owner.getPutOptions());
    }

    /**
     * Leaves the state alone while the call side is selectable and otherwise sets NOT_SELECTED;
     * unlike toggleCallState it never turns a side on.
     */
    void clearCallState() {
        int[] flags = HedgeFlags.flags();
        if (flags != null) {
            if (isCallSelected()) {
                return;
            }
        }
        callState = TristateCheckBox$State.NOT_SELECTED;
    }

    void clearPutState() {
        int[] flags = HedgeFlags.flags();
        if (flags != null) {
            if (isPutSelected()) {
                return;
            }
        }
        putState = TristateCheckBox$State.NOT_SELECTED;
    }

    /**
     * Converts a fractional amount to a whole quantity through HedgeRow.truncateTowardZero.
     */
    static final int toQuantity(double amount) {
        return HedgeRow.truncateTowardZero(amount);
    }

    /**
     * Decided by HedgeRow.isNegative on callHedge as last computed; before any computation the
     * hedge is 0.
     */
    boolean isCallSelected() {
        return HedgeRow.isNegative(this.callHedge);
    }

    boolean isPutSelected() {
        return HedgeRow.isPositive(this.putHedge);
    }

    /**
     * Both reset methods are no-ops for a child entry.
     */
    @Override
    public void resetCall() {}

    @Override
    public void resetPut() {}

    /**
     * Compares by account id only, ignoring case, so ids that differ only in case compare as
     * equal.
     */
    @Override
    public int compareTo(HedgeOption other) {
        return this.accountSpec.getAccountId().compareToIgnoreCase(other.accountSpec.getAccountId());
    }

    @Override
    public String toString() {
        // Produces account=value/callCount/callHedge/callAdjust/putCount/putHedge/putAdjust.
        StringBuilder builder = new StringBuilder();
        builder.append(this.accountSpec);
        builder.append("=");
        builder.append(this.value + "/" + this.callCount + "/" + this.callHedge + "/" + this.callAdjust + "/"
                + this.putCount + "/" + this.putHedge + "/" + this.putAdjust);
        return builder.toString();
    }
}
