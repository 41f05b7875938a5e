/*
 * Allocation parameters that keep an AllocMethodSelectionHelper in step with the order. The group,
 * method and percentage setters feed updateSelection, which defers applySelectionChange until the
 * helper is ready, and the helper reports chosen values back through setMethod. Nearly every path
 * branches on AllocationParams.getGuard(). When it is null, those setters store nothing and only
 * forward the raw value, and appendValidationMessages writes just the method tag. When it is set,
 * values are stored in the base class, the helper re-runs only on a real change, and the stored
 * state becomes journal tags, including the ids of legs in the CLOSE state.
 */
package fa.allocations;

import java.util.List;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Order;

import jalrorio.ComboLeg;

import jfix.JournalHeader;

import jutils.StringUtils;

import twslaunch.jutils.CollectionUtils;

public class ChameleonParams extends AllocationParams {
    private AllocMethodSelectionHelper m_selectionHelper;

    public AllocMethodSelectionHelper getSelectionHelper() {
        return m_selectionHelper;
    }

    public void setSelectionHelper(AllocMethodSelectionHelper selectionHelper) {
        m_selectionHelper = selectionHelper;
    }

    public ChameleonParams() {
        this(null);
    }

    private static ClientContext getSettings() {
        return ClientContext.getInstance();
    }

    public ChameleonParams(Order order) {
        this(order, null);
    }

    /**
     * With no clone source a fresh helper is created for the order; otherwise the clone source's
     * helper is copied for this order through selectionHelperFor.
     */
    public ChameleonParams(Order order, Order cloneSrc) {
        super(order);
        m_selectionHelper = cloneSrc == null ? AllocMethodSelectionHelper.create(order) :cloneSrc.getChameleonParams().selectionHelperFor(order);
    }

    public static ChameleonParams from(AllocationParams params) { return fromParams(params); }

    /** Whether the order is allocated through chameleon parameters. */
    public static boolean isChameleon(Order order) {
        return order != null && order.allocationParams() instanceof ChameleonParams;
    }

    public void setGroupName(String group) { setGroup(group); }

    public static final ChameleonParams fromParams(AllocationParams params) {
        ChameleonParams chameleonParams = new ChameleonParams();
        chameleonParams.copyFrom(params);
        return chameleonParams;
    }

    /**
     * The helper is copied only when it supports the order and the source is
     * ChameleonParams.
     */
    @Override public void copyFrom(AllocationParams params, boolean newOrder) {
        // The support check uses the source's order, while the copied helper is bound to this
        // object's order; when the check fails, the helper built at construction stays.
        super.copyFrom(params, newOrder);
        boolean canCopy = canUseHelper(params.getOrder());
        if (canCopy && params instanceof ChameleonParams) {
            m_selectionHelper = ((ChameleonParams) params).selectionHelperFor(getOrder());
        }
    }

    public AllocMethodSelectionHelper selectionHelperFor(Order order) {
        return m_selectionHelper.copyFor(order);
    }

    @Override
    public void selectGroup(String p) {
        // Example with the guard set and no method yet: "  G1 " becomes group "G1", the profile is
        // cleared and the method defaults to "AvailableEquity", the AVAILABLE_EQUITY display
        // string.
        p = trimToNull(p);
        assignGroup(p);
        final StringUtils[] guard = AllocationParams.getGuard();
        if (guard != null && p != null) setProfile((String) null);
        if (StringUtils.isNotEmpty(p) && (guard == null || StringUtils.isEmpty(getMethod()))) {
            setMethod("AvailableEquity");
        }
    }

    @Override
    public void setGroup(String p) {
        final StringUtils[] guard = AllocationParams.getGuard();
        final String currentGroup = getGroup();
        // Comparing against the value read before the store means re-selecting the same group does
        // not re-run the helper; a changed group re-applies the current method rather than the
        // group name.
        if (guard != null) {
            super.setGroup(p);
            if (CollectionUtils.isEqual(p, currentGroup)) return;
            updateSelection(getMethod());
            return;
        }
        updateSelection(p);
    }

    @Override
    protected void assignGroup(String p) {
        final StringUtils[] guard = AllocationParams.getGuard();
        final String currentGroup = getGroup();
        if (guard != null) {
            super.assignGroup(p);
            if (CollectionUtils.isEqual(p, currentGroup)) return;
            updateSelection(getMethod());
            return;
        }
        updateSelection(p);
    }

    @Override
    public void selectProfile(String p) {
        final StringUtils[] guard = AllocationParams.getGuard();
        p = trimToNull(p);
        setProfile(p);
        // With the guard, a null profile returns early and keeps group and method, while a
        // non-null profile clears the group. Without the guard the method is always cleared.
        if (guard != null) {
            if (p == null) return;
            assignGroup((String) null);
        }
        setMethod((String) null);
    }

    @Override
    public void setMethod(String p) {
        final StringUtils[] guard = AllocationParams.getGuard();
        final String currentMethod = getMethod();
        if (guard != null) {
            super.setMethod(p);
            if (CollectionUtils.isEqual(p, currentMethod)) return;
        }
        updateSelection(p);
    }

    @Override
    public void setPercentage(String p) {
        final StringUtils[] guard = AllocationParams.getGuard();
        final String currentPercentage = getPercentage();
        if (guard != null) {
            super.setPercentage(p);
            if (CollectionUtils.isEqual(p, currentPercentage)) return;
            updateSelection(getMethod());
            return;
        }
        updateSelection(p);
    }

    @Override
    public void updateSelection(String value) {
        // Empty or locked orders ignore selection changes; otherwise the change is deferred until
        // the helper is ready, and an EmptySelectionHelper drops it.
        if (!Order.isEmpty(getOrder()) && !getOrder().isLocked()) m_selectionHelper.runWhenReady(() -> applySelectionChange(value));
    }

    public boolean isSelected(boolean leg, boolean isNetMode) {
        boolean isSelected = m_selectionHelper.hasSelection(leg);
        final StringUtils[] guard = AllocationParams.getGuard();
        if (guard == null) return isSelected;
        // In net mode with the guard set, each selected value of the requested side is pushed into
        // the method field before the flag is returned.
        if (isSelected && isNetMode) m_selectionHelper.forEachSelected(leg, this::setMethod);
        return isSelected;
    }

    @Override
    public void appendValidationMessages(StringBuffer sbuf, boolean disc, boolean write, int allocInfoType, String allocInfoValue, String journalHeader) {
        final StringUtils[] guard = AllocationParams.getGuard();
        // Without the guard only the method tag is written, and close legs are added solely for a
        // percentage change with an amount.
        if (guard == null) {
            JournalHeader.appendTag(sbuf, 6835, getMethod());
            if (isPctChangeWithAmount()) appendCloseLegs(sbuf);
            return;
        }

        // The disc flag suppresses the group, method, profile, percentage and account tags; the
        // group tags also need a non-empty group.
        boolean writeGroupMethod = !disc && StringUtils.isNotEmpty(getGroup());
        boolean writeProfileMethod = !disc && StringUtils.isNotEmpty(getProfile());

        // non-empty Group and Method
        if (writeGroupMethod) {
            JournalHeader.appendTag(sbuf, 6834, getGroup());
            JournalHeader.appendTag(sbuf, 6835, getMethod());
        }

        // emit Profile if appropriate
        if (getOrder().getAllocAccount() == null && writeProfileMethod) JournalHeader.appendTag(sbuf, 6833, getProfile());

        // emit PctChange if appropriate
        if (isPctChangeWithAmount() && writeGroupMethod) {
            JournalHeader.appendTag(sbuf, 6836, getPercentage());
            // emit reset flag
            boolean setResetFlag = getPercentage().equals("-100");
            if (setResetFlag) JournalHeader.appendFlag(sbuf, 6936, true);
        }
        if (writeGroupMethod) JournalHeader.appendTag(sbuf, 6240, getSettings().session().account().id());

        if (isValid()) {
            if (hasGroupAndNoProfile()) {
                // populate group flags
                boolean isProportionalDeclared = getSettings().faSettings().isProportionalDeclared(getGroup());
                if (isProportionalDeclared) {
                    setProportionalAllocationRaw(getSettings().faSettings().defaultGroup().flags().getProportionalAllocation());
                    setAutoClosePositions(getSettings().faSettings().defaultGroup().flags().getAutoClosePositions());
                }
            }
            // emit group flags if supported
            if (getSettings().features().supportsGroupFlags()) {
                // Both flags are written only in their true form: proportional allocation only
                // when it is on, and the disable-auto-close flag only when auto-close is off.
                boolean writeProportionalAllocation = isProportionalAllocation();
                if (writeProportionalAllocation)
                    JournalHeader.appendFlag(sbuf, 8303, isProportionalAllocation());
            }
            if (!isAutoClosePositions()) {
                JournalHeader.appendFlag(sbuf, 6806, !isAutoClosePositions());
            }
        }
        appendHeader(sbuf, journalHeader);

        // Close legs go only into new-order messages, detected by the FIX MsgType field 35=D
        // anywhere in the text built so far, including the header just appended.
        boolean writeCloseLegs = isNewOrderMessage(sbuf.toString());
        if (writeCloseLegs) appendCloseLegs(sbuf);
    }

    private boolean isNewOrderMessage(String fixMessage) {
        return fixMessage.contains("35=D");
    }

    private void appendCloseLegs(StringBuffer sbuf) {
        final StringUtils[] guard = AllocationParams.getGuard();
        boolean canAppendCloseLegs = getSettings().isAdvisor();
        // With the guard, close legs also need the close-legs feature and the PctRoll method;
        // without it, being an advisor is enough. Example: CLOSE legs with ids 101 and 202 give
        // "101,202", and no such legs give no tag.
        if (guard != null) {
            if (!canAppendCloseLegs) return;
            canAppendCloseLegs = getSettings().features().supportsCloseLegs();
            if (!canAppendCloseLegs) return;
            canAppendCloseLegs = CollectionUtils.isEqual("PctRoll", getMethod());
        }
        if (canAppendCloseLegs) {
            List<ComboLeg> legs = m_selectionHelper.legsInState(AllocMethodSelectionHelper.LegState.CLOSE);
            if (legs != null && legs.size() > 0)
                JournalHeader.appendTag(sbuf, 8291, legs.stream().map(ChameleonParams::legToString).collect(Collectors.joining(",")));
        }
    }

    @Override
    public String getSummary() {
        return StringUtils.join(getEntries());
    }

    public static boolean canUseHelper(Order order) {
        return AllocMethodSelectionHelper.supports(order);
    }

    public void clearSelection() {
        if (!getOrder().isLocked()) {
            m_selectionHelper.clear();
        }
    }

    private static String legToString(ComboLeg m) {
        return m.getId() + "";
    }

    private void applySelectionChange(String value) {
        m_selectionHelper.select(value, this::setMethod);
    }
}
