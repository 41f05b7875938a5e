/*
 * Shows a contract's sector and hides it only when the contract has a filter that does not cover
 * all records and a state that is not valid. acceptsRecord lets a record through only when its
 * filter covers all records.
 */
package jcolumn;

import ji18n.Language;

import jclient.ClientContext;
import jclient.ContractUtils;

import jfix.ColumnFilter;

import trader.common.tag.Tags;

public class CompanySectorColumn
        extends ContractDetailsColumn {

    public CompanySectorColumn() {
        super(77, 1068);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, 77);
        setHeaderText(Tags.COMPANY_SECTOR.getText());
        setIdentifier(Language.get("Company_Sector_Tip"));
    }

    @Override
    protected String extractText(ContractUtils contract) {
        var result = contract.getSector();
        var filter = contract.getFilter();
        // Outside debug mode a missing filter or state keeps the sector, so null comes back only
        // for an invalid state under a partial filter.
        if (!isDebugMode()) {
            if (filter == null) {
                return result;
            }
            filter = contract.getFilter();
        }
        if (filter.isAll()) {
            return result;
        }
        var state = contract.getState();
        if (!isDebugMode()) {
            if (state == null) {
                return result;
            }
            state = contract.getState();
        }
        if (!state.isValid()) {
            result = null;
        }
        return result;
    }

    @Override
    public boolean acceptsRecord(ColumnFilter filter) {
        // In release mode a null filter is refused before isAll is reached.
        if (isReleaseMode()) {
            if (filter == null) {
                return false;
            }
        }
        if (filter.isAll()) {
            return true;
        }
        return false;
    }
}
