/*
 * Holds the shared rules that turn a contract, account, clearing and open/close char into an
 * OpenCloseRestriction. `getRestriction` serves the case where the field is shown or forced, and
 * `getRestrictionForSpec` serves the case where the account qualifies. `getOrderRestriction`
 * combines both for a whole order and adds child inheritance and combination-parent handling. The
 * class keeps no instance state; its switches are read from OpenCloseAttrib's static field specs
 * on each call.
 */
package norrivio.attribs;

import jalrotor.def.AccountSpec;

import norrivio.Attributes;

import jclient.Contract2;
import jclient.Order;

import jfix.AccountAdditionInfo;
import jfix.ColumnFilter;
import jfix.FixCharUtil;

import syvivio.IbTypes;

abstract class OpenCloseRestrictionBase {
    private OpenCloseRestrictionBase() {
    }

    OpenCloseRestrictionBase(OpenCloseAccess access) {
        this();
    }

    /**
     * An empty contract is never editable here, whatever its capabilities.
     */
    protected static boolean canEdit(Contract2 contract) {
        return !Contract2.isEmpty(contract) && contract.isOpenCloseCapable();
    }

    protected static final boolean isAccountSpecSet(AccountSpec spec) {
        return spec != null && AccountSpec.isSet(spec);
    }

    /**
     * This is a feature switch checked by `getRestrictionForSpec`; it is separate from
     * `isOpenCloseActive`, which checks whether the field is shown or forced.
     */
    protected static final boolean isOpenCloseEnabled() {
        return OpenCloseAttrib.getFieldSpec().getFeatures().isEnabled("OPENCLOSE");
    }

    protected static final boolean isOpenCloseActive() {
        return OpenCloseAttrib.getFieldSpecB().isOpenCloseShown() || OpenCloseAttrib.getFieldSpecC().isOpenCloseForced();
    }

    /**
     * Widens the subclasses' account test with two order-level reasons: the order requires
     * open/close, or it already carries the attribute.
     */
    private boolean isAccountRestricted(Order order, Attributes attributes, Clearing clearing, AccountSpec spec, String consultantMask) {
        return isAccountSpecSet(spec)
                || Order.isOpenCloseClearing(clearing, spec, consultantMask)
                || order.requiresOpenClose()
                || order.hasOpenCloseAttribute(attributes)
                || AccountSpec.isGroup(spec);
    }

    /**
     * On an editable contract a manual char gives EDITABLE, an auto char gives CALCULATED, and any
     * other char gives EDITABLE. Otherwise the column filter decides.
     */
    protected OpenCloseAttrib.OpenCloseRestriction getRestriction(Contract2 contract, char openClose, ColumnFilter columnFilter) {
        if (canEdit(contract)) {
            if (FixCharUtil.isManual(openClose)) {
                return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
            }
            if (FixCharUtil.isAuto(openClose)) {
                return OpenCloseAttrib.OpenCloseRestriction.CALCULATED;
            }
            return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
        }
        // Compares by identity, so only the DEFAULT object itself matches here; any other filter
        // goes through `isEditable`.
        if (ColumnFilter.DEFAULT == columnFilter) {
            return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
        }
        if (ColumnFilter.isEditable(columnFilter)) {
            return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
        }
        return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
    }

    protected OpenCloseAttrib.OpenCloseRestriction getRestrictionForSpec(Contract2 contract, AccountSpec spec, char openClose, IbTypes ibTypes, ColumnFilter columnFilter) {
        // When the feature is enabled, only the IbTypes check decides; the contract, spec and char
        // are not looked at.
        if (isOpenCloseEnabled()) {
            if (OpenCloseAttrib.checkAttrib(OpenCloseAttrib.INSTANCE, ibTypes)) {
                return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
            }
            return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
        }
        if (canEdit(contract)) {
            // If the account info matches the contract, an auto char gives NOT_APPLICABLE rather
            // than CALCULATED. In either branch, a char that is neither manual nor auto falls
            // through to the filter check.
            if (spec != null && AccountAdditionInfo.matches(spec, contract)) {
                if (FixCharUtil.isManual(openClose)) {
                    return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
                }
                if (FixCharUtil.isAuto(openClose)) {
                    return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
                }

            } else {
                if (FixCharUtil.isManual(openClose)) {
                    return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
                }
                if (FixCharUtil.isAuto(openClose)) {
                    return OpenCloseAttrib.OpenCloseRestriction.CALCULATED;
                }
            }
        }
        // Also reached when the contract cannot be edited.
        if (ColumnFilter.isEditable(columnFilter)) {
            return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
        }
        return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
    }

    /**
     * A child order shows any visible restriction as INHERITED; a restriction that is not visible
     * is returned unchanged.
     */
    private OpenCloseAttrib.OpenCloseRestriction applyInheritance(Order order, OpenCloseAttrib.OpenCloseRestriction restriction) {
        if (order.isChild() && restriction.visible()) {
            return OpenCloseAttrib.OpenCloseRestriction.INHERITED;
        }
        return restriction;
    }

    protected OpenCloseAttrib.OpenCloseRestriction getOrderRestriction(Order order, Contract2 contract, AccountSpec accountSpec, Clearing clearing, String consultantMask, char openClose, Attributes mustAttributes, IbTypes ibTypes, ColumnFilter columnFilter) {
        if (Contract2.isEmpty(contract) || !contract.isCombination()) {
            if (isOpenCloseActive()) {
                return applyInheritance(order, getRestriction(contract, openClose, columnFilter));
            }
            if (isAccountRestricted(order, mustAttributes, clearing, accountSpec, consultantMask)) {
                return applyInheritance(order, getRestrictionForSpec(
                        contract,
                        accountSpec,
                        openClose,
                        ibTypes,
                        columnFilter));
            }
            return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;

        }
        // A combination with a parent order takes its state from the parent: NOT_APPLICABLE if the
        // parent contract's open/close is '?', otherwise INHERITED. The rules below are consulted
        // only when there is no parent.
        if (Order.isEmpty(order.getParent()) == false) {
            if (order.getParent().getContract().getOpenClose() == '?') {
                return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
            }
            return OpenCloseAttrib.OpenCloseRestriction.INHERITED;
        }
        // Unlike the clearing resolver's combination check, this rules check also takes the
        // consultant mask.
        if (contract.getOpenCloseRules().allows(accountSpec, clearing, consultantMask)) {
            return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
        }
        return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
    }

}
