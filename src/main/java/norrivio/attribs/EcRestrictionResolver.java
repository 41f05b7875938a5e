/*
 * Works out how the open/close field behaves without any account or clearing input. A single or
 * empty contract uses the base rules: `getRestriction` if the field is shown or forced, otherwise
 * `getRestrictionForSpec` with a null spec. A combination is EDITABLE only when its rules allow
 * open/close by default. Callers reach `resolveRestriction` through `restrictionFor` or
 * `getRestrictionForChar`, which take IbTypes and the filter from the contract.
 */
package norrivio.attribs;

import jclient.Contract2;

import jfix.ColumnFilter;

import syvivio.IbTypes;

class EcRestrictionResolver extends OpenCloseRestrictionBase {
    private EcRestrictionResolver() {
        super(null);
    }

    EcRestrictionResolver(OpenCloseAccess access) {
        this();
    }

    /**
     * Returns true here, so in this class the NOT_APPLICABLE fallback after the spec path is
     * reached only if a subclass overrides this.
     */
    protected boolean isAllowed() {
        return true;
    }

    public OpenCloseAttrib.OpenCloseRestriction getRestrictionDefault(Contract2 contract, IbTypes ibTypes, ColumnFilter filter) {
        return resolveRestriction(contract, '0', ibTypes, filter);
    }

    public OpenCloseAttrib.OpenCloseRestriction getRestrictionForChar(Contract2 contract, char c) {
        return resolveRestriction(contract, c, contract.getIbTypes(), contract.getColumnFilter());
    }

    protected final OpenCloseAttrib.OpenCloseRestriction resolveRestriction(Contract2 contract, char c, final IbTypes ibTypes, final ColumnFilter selectorFactory) {
        if (Contract2.isEmpty(contract) || !contract.isCombination()) {
            if (isOpenCloseActive()) {
                return getRestriction(contract, c, selectorFactory);
            }
            if (isAllowed()) {
                // With a null spec, an editable contract takes the non-account branch: a manual
                // char gives EDITABLE and an auto char gives CALCULATED.
                return getRestrictionForSpec(contract, null, c, ibTypes, selectorFactory);
            }
            return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
        }
        if (contract.getOpenCloseRules().allowsByDefault()) {
            return OpenCloseAttrib.OpenCloseRestriction.EDITABLE;
        }
        return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
    }

    public OpenCloseAttrib.OpenCloseRestriction restrictionFor(Contract2 contract, char c) {
        return getRestrictionForChar(contract, c);
    }

    /** For a combo leg; a leg with no ratio takes no part in the order. */
    public OpenCloseAttrib.OpenCloseRestriction restrictionFor(Contract2 contract, char c, int ratio) {
        // A zero ratio returns NOT_APPLICABLE without touching the contract.
        if (ratio == 0) {
            return OpenCloseAttrib.OpenCloseRestriction.NOT_APPLICABLE;
        }
        return restrictionFor(contract, c);
    }
}
