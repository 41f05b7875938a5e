/*
 * Shows a contract's company name as a column, with its header, tip and symbol width set in
 * initialize. The text comes from extractText, which the base class calls when it builds each
 * row's value.
 */
package jcolumn;

import ji18n.Language;

import jclient.ClientContext;
import jclient.ContractUtils;

import jsecdef.SettlementMethod;

import trader.common.tag.Tags;

public class CompanyNameColumn
        extends ContractDetailsColumn {

    private static final int defaultWidth = 20;

    public CompanyNameColumn() {
        super(63, 1035);
        setWidth(110);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, 63);
        setHeaderText(Tags.COMPANY_NAME.getText());
        setIdentifier(Language.get("Company_Name_Tip"));
        // Outside release mode the width is always reset to 20. In release mode only a stored
        // width of zero or less is replaced.
        if (!isReleaseMode() || getMaxSymbolWidth() <= 0) {
            setMaxSymbolWidth(defaultWidth);
        }
    }

    @Override
    protected String extractText(ContractUtils contract) {
        if (ClientContext.getInstance().getServices().getDataSource().getValue() == Boolean.TRUE) {
            // A binary-settled contract shows its binary order's display name, but only when the
            // data source value is Boolean.TRUE and debug mode is off.
            if (!isDebugMode() && contract.getSettlementMethod() == SettlementMethod.BINARY) {
                return contract.getBinaryOrder().getDisplayName();
            }
        }
        return contract.getName();
    }
}
