package allocation.profiles;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingProfile2;
import feature.clearing.profiles.ProfileEntry;

import jalrotor.def.AccountSpec;

import norrivio.attribs.Clearing;

import java.util.List;

import jfix.AccessPredicate;
import jfix.ColumnFilter;
import jfix.ExchangeInfo;

import jutils.StringUtils;

/**
 * Presents one Allocation as a ClearingProfile2. Clearing, parent account and account id come from
 * the wrapped allocation; most capability queries return fixed answers.
 */
class AllocationAdapter implements ClearingProfile2 {
    final Allocation allocation;

    AllocationAdapter(Allocation allocation) {
        this.allocation = allocation;
    }

    @Override
    public boolean isPending() {
        return false;
    }

    @Override
    public Clearing getClearing() {
        return allocation.getClearing();
    }

    @Override
    public String getParentAccount() {
        return Allocation.getParentAccountOf(allocation);
    }

    /**
     * With flags unset, an allocation without a handler yields a null event rather than failing;
     * otherwise the handler supplies the event.
     */
    @Override
    public ClearingEvent getClearingEvent() {
        StringUtils[] flags = AllocationProfile.getFlags();
        PercentLookupImpl handler = Allocation.getHandler(allocation);
        ClearingEvent event = null;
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
    public boolean isLocked() {
        return false;
    }

    @Override
    public AccountSpec getAccountSpec() {
        // A new AccountSpec is built from the allocation's account id on every call.
        return new AccountSpec(allocation.getAccountId());
    }

    @Override
    public boolean isAllocated() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    /**
     * With flags unset, an allocation without a handler reports disabled; otherwise the handler
     * decides.
     */
    @Override
    public boolean isEnabled() {
        StringUtils[] flags = AllocationProfile.getFlags();
        PercentLookupImpl handler = Allocation.getHandler(allocation);
        boolean enabled = false;
        if (flags == null) {
            if (handler == null) {
                return enabled;
            }

            handler = Allocation.getHandler(allocation);
        }

        enabled = handler.isEnabled();
        return enabled;
    }

    /**
     * With flags unset, a missing handler reports not selected; otherwise the handler's answer is
     * returned in both branches.
     */
    @Override
    public boolean isSelected() {
        StringUtils[] flags = AllocationProfile.getFlags();
        PercentLookupImpl handler = Allocation.getHandler(allocation);
        boolean selected = false;
        if (flags == null) {
            if (handler == null) {
                return selected;
            }

            handler = Allocation.getHandler(allocation);
        }

        selected = handler.isSelected();
        return flags == null ? selected : selected;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public boolean isAddable() {
        return true;
    }

    @Override
    public boolean isCopyable() {
        return true;
    }

    @Override
    public boolean isMovable() {
        return false;
    }

    @Override
    public boolean isExportable() {
        return true;
    }

    @Override
    public boolean isDefaultAllowed() {
        return false;
    }

    /**
     * Callers receive null here, not an empty list.
     */
    @Override
    public List<AccessPredicate> getAccessList() {
        List accessList = null;
        return accessList;
    }

    @Override
    public String getNote() {
        String note = null;
        return note;
    }

    @Override
    public boolean isDirty() {
        return false;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    /**
     * Null, not an empty array, is returned for the profiles.
     */
    @Override
    public ProfileEntry[] getProfiles() {
        ProfileEntry[] profiles = null;
        return profiles;
    }

    @Override
    public String getDescription() {
        String description = null;
        return description;
    }

    @Override
    public ColumnFilter getColumnFilter() {
        ColumnFilter filter = null;
        return filter;
    }

    @Override
    public boolean isFixed() {
        return false;
    }

    @Override
    public ExchangeInfo getExchangeInfo() {
        ExchangeInfo info = null;
        return info;
    }
}
