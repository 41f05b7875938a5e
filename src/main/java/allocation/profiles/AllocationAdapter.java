/*
 * Presents one Allocation as a ClearingProfile2, so code that works with clearing profiles can
 * treat a single allocation line as a profile. Most answers are fixed: constants, or null for the
 * optional parts. The rest are read from the wrapped allocation, either directly (clearing, name,
 * account id) or through static helpers on Allocation, which look up the parent account and a
 * PercentLookupImpl handler. The event and the enabled and selected states come from that handler
 * when one is found. The adapter keeps no state besides the allocation reference, so each call
 * reads the allocation as it is at that moment.
 */
package allocation.profiles;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingProfile2;
import feature.clearing.ClearingStatus;
import feature.clearing.profiles.FinancialValue;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import java.util.List;

import jfix.AccessPredicate;
import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import jutils.StringUtils;

class AllocationAdapter implements ClearingProfile2 {
    /**
     * The wrapped line, fixed at construction; every non-constant answer below is derived from it.
     */
    final Allocation allocation;

    AllocationAdapter(Allocation allocation) {
        this.allocation = allocation;
    }

    public boolean isPending() {
        return false;
    }

    public Clearing getClearing() {
        return allocation.getClearing();
    }

    public String getParentAccount() {
        // Resolved through a static helper on Allocation rather than an instance getter.
        return Allocation.getParentAccountOf(allocation);
    }

    @Override
    public ClearingEvent getClearingEvent() {
        StringUtils[] flags = AllocationProfile.getFlags();
        PercentLookupImpl handler = Allocation.getHandler(allocation);
        ClearingEvent event = null;
        // With no flags set and no handler registered for this allocation, there is no event and
        // null is returned; otherwise the handler supplies the event.
        if (flags == null) {
            if (handler == null) {
                return event;
            }

            handler = Allocation.getHandler(allocation);
        }

        event = handler.getClearingEvent();
        return event;
    }

    @Override
    public AccountSpec getAccount() {
        // Delegates to getAccountSpec, so both methods build a new AccountSpec from the
        // allocation's account id.
        return getAccountSpec();
    }

    @Override
    public String getAccountName() {
        return allocation.getName();
    }

    /** A line allocates to one account, so it has no allocation method. */
    @Override
    public String getAllocationMethod() {
        return StringUtils.EMPTY;
    }

    /** The line's own clearing, named by its code. */
    @Override
    public ClearingStatus getDefaultClearing() {
        Clearing clearing = allocation.getClearing();
        // The clearing's name fills both of the first two arguments and both boolean arguments are
        // false; the short name comes last.
        return new ClearingStatus(clearing.getName(), clearing.getName(), clearing.getFirmAndIntention(), false, false, clearing.getShortName());
    }

    /** Account search is offered where the account can be changed. */
    @Override
    public boolean getSettings() {
        return isEditable();
    }

    public boolean isLocked() {
        return false;
    }

    public AccountSpec getAccountSpec() {
        // A new instance on each call, so two results should be compared by value rather than by
        // identity.
        return new AccountSpec(allocation.getAccountId());
    }

    public boolean isAllocated() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isEnabled() {
        StringUtils[] flags = AllocationProfile.getFlags();
        PercentLookupImpl handler = Allocation.getHandler(allocation);
        boolean enabled = false;
        // Same handler fallback as getClearingEvent: with no flags and no handler the line reports
        // disabled.
        if (flags == null) {
            if (handler == null) {
                return enabled;
            }

            handler = Allocation.getHandler(allocation);
        }

        enabled = handler.isEnabled();
        return enabled;
    }

    public boolean isSelected() {
        StringUtils[] flags = AllocationProfile.getFlags();
        PercentLookupImpl handler = Allocation.getHandler(allocation);
        boolean selected = false;
        // Same lookup again; with no flags and no handler the line reads as unselected.
        if (flags == null) {
            if (handler == null) {
                return selected;
            }

            handler = Allocation.getHandler(allocation);
        }

        selected = handler.isSelected();
        return flags == null ? selected : selected;
    }

    public boolean isRemovable() {
        return true;
    }

    public boolean isAddable() {
        return true;
    }

    public boolean isCopyable() {
        return true;
    }

    public boolean isMovable() {
        return false;
    }

    public boolean isExportable() {
        return true;
    }

    public boolean isDefaultAllowed() {
        return false;
    }

    /**
     * Null rather than an empty list, so callers must check for null before iterating;
     * getProfiles, getNote, getDescription, getColumnFilter and getExchangeInfo likewise return
     * null.
     */
    public List<AccessPredicate> getAccessList() {
        List accessList = null;
        return accessList;
    }

    public String getNote() {
        String note = null;
        return note;
    }

    public boolean isDirty() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    @Override
    public FinancialValue[] getProfiles() {
        FinancialValue[] profiles = null;
        return profiles;
    }

    public String getDescription() {
        String description = null;
        return description;
    }

    public ColumnFilter getColumnFilter() {
        ColumnFilter filter = null;
        return filter;
    }

    public boolean isFixed() {
        return false;
    }

    public ExchangeInfo getExchangeInfo() {
        ExchangeInfo info = null;
        return info;
    }
}
