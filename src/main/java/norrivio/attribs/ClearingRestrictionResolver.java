/*
 * Works out how the open/close field behaves for an order from its contract, account spec and
 * clearing. For a single or empty contract the shared base rules apply: if the field is shown or
 * forced, `getRestriction` decides from the contract and the open/close char. Otherwise, if the
 * account or clearing qualifies, `getRestrictionForSpec` decides; if not, the result is
 * NOT_APPLICABLE. For a combination, the contract's open/close rules alone give EDITABLE or
 * NOT_APPLICABLE. The `restrictionFor` overloads all funnel into `getRestrictionForChar`, which
 * reads the IbTypes and column filter from the contract itself.
 */
package norrivio.attribs;

import jalrotor.def.AccountSpec;

import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

import syvivio.IbTypes;

class ClearingRestrictionResolver extends OpenCloseRestrictionBase {
    private ClearingRestrictionResolver() {
        super(null);
    }

    ClearingRestrictionResolver(OpenCloseAccess access) {
        this();
    }

    /**
     * True if any one of three holds: the spec is set, the clearing is an open/close clearing for
     * this spec and mask, or the spec is a group.
     */
    protected boolean isAccessible(AccountSpec spec, Clearing clearing, String consultantMask) {
        return isAccountSpecSet(spec)
                || Order.isOpenCloseClearing(clearing, spec, consultantMask)
                || AccountSpec.isGroup(spec);
    }

    public OpenCloseAttrib.OpenCloseRestriction getRestrictionByName(Contract2 contract, AccountSpec spec, Clearing clearing, String consultantMask, IbTypes ibTypes, ColumnFilter filter) {
        // Passes the fixed char '0' as the open/close value along with the caller's consultant
        // mask.
        return resolveRestrictionByName(contract, spec, clearing, consultantMask, '0', ibTypes, filter);
    }

    public OpenCloseAttrib.OpenCloseRestriction getRestrictionDefault(Contract2 contract, AccountSpec spec, Clearing clearing, IbTypes ibTypes, ColumnFilter filter) {
        return resolveRestriction(contract, spec, clearing, '0', ibTypes, filter);
    }

    public OpenCloseAttrib.OpenCloseRestriction getRestrictionForChar(Contract2 contract, AccountSpec spec, Clearing clearing, char c) {
        return resolveRestriction(contract, spec, clearing, c, contract.getIbTypes(), contract.getColumnFilter());
    }

    /**
     * Has no combination branch, so a combination contract goes through the same shown/forced and
     * account checks as a single contract.
     */
    protected OpenCloseAttrib.OpenCloseRestriction resolveRestrictionByName(Contract2 contract, AccountSpec spec, Clearing clearing, String consultantMask, char c, final IbTypes ibTypes, final ColumnFilter selectorFactory) {
        if (isOpenCloseActive()) {
            return getRestriction(contract, c, selectorFactory);
        }
        if (isAccessible(spec, clearing, consultantMask)) {
            return getRestrictionForSpec(contract, spec, c, ibTypes, selectorFactory);
        }
        return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
    }

    protected OpenCloseAttrib.OpenCloseRestriction resolveRestriction(Contract2 contract, AccountSpec spec, Clearing clearing, char c, final IbTypes ibTypes, final ColumnFilter selectorFactory) {
        // An empty contract counts as a single contract; the shown/forced check comes before the
        // account check, so it wins when both hold.
        if (Contract2.isEmpty(contract) || !contract.isCombination()) {
            if (isOpenCloseActive()) {
                return getRestriction(contract, c, selectorFactory);
            }
            // A null mask is passed here, so the clearing test runs without a consultant mask.
            if (isAccessible(spec, clearing, null)) {
                return getRestrictionForSpec(contract, spec, c, ibTypes, selectorFactory);
            }
            return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
        }
        // Combinations ignore the open/close char; only the contract's rules for this spec and
        // clearing decide.
        if (contract.getOpenCloseRules().allows(spec, clearing)) {
            return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
        }
        return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
    }

    public OpenCloseAttrib.OpenCloseRestriction restrictionFor(Contract2 contract, AccountSpec spec, Clearing clearing, char c) {
        return getRestrictionForChar(contract, spec, clearing, c);
    }

    /** For a combo leg; a leg with no ratio takes no part in the order. */
    public OpenCloseAttrib.OpenCloseRestriction restrictionFor(Contract2 contract, AccountSpec spec, Clearing clearing, char c, int ratio) {
        // A zero ratio returns NOT_APPLICABLE before any contract lookup; a negative ratio still
        // goes through.
        if (ratio == 0) {
            return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
        }
        return restrictionFor(contract, spec, clearing, c);
    }

    /** For a combo leg routed to the exchange; the exchange does not change who may set open/close. */
    public OpenCloseAttrib.OpenCloseRestriction restrictionFor(Contract2 contract, AccountSpec spec, Clearing clearing, String exchange, char c, int ratio) {
        // The exchange argument is not passed on, so the result is the same as for the leg without
        // it.
        return restrictionFor(contract, spec, clearing, c, ratio);
    }
}
