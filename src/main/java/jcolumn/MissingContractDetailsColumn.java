/*
 * Shows a missing-contract icon, at every icon level, on rows whose contract has pending details,
 * with a localized warning as the tooltip.
 */
package jcolumn;

import javax.swing.Icon;

import jclient.Contract2;
import jclient.Order;

import ji18n.Language;

import trader.common.Icons;

/**
 * Column that displays an icon and a warning tooltip when contract details are missing.
 */
final class MissingContractDetailsColumn extends IconRenderer {

    MissingContractDetailsColumn() {
        super(null);
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.missingContractIcon.getIcon();
    }

    @Override
    protected boolean isLevelVisible(ContractIconLevel contractIconLevel) {
        return true;
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return ""; // suppress static text
    }

    @Override
    protected boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        boolean debugMode = Column.isDebugMode();
        Contract2 contract = rowExchangeCurrency.getContract();
        Order order = rowExchangeCurrency.getOrder();
        if (!debugMode && contract == null) {
            return false;
        }
        // Outside debug mode the contract must have pending details. The row then qualifies if it
        // has no order, or if its order reports missing details; a null contract has already
        // returned false above.
        return contract.hasPendingDetails()
               && (!debugMode && order == null || order.isDetailsMissing());
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        // Every applicable row gets the same localized text.
        return Language.getString("Missing_Contract_Details");
    }
}
