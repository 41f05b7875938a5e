/*
 * Shows a restrictions icon on non-spread rows whose contract has restriction entries, with a
 * tooltip that lists them through RestrictionFormatter. getClosedRestrictionText copies the
 * contract's list and, unless dividends are suppressed, adds closed-to-new-investor and
 * closed-to-new-money items taken from the security definition before formatting.
 */
package jcolumn;

import java.util.ArrayList;

import javax.swing.Icon;

import jclient.Contract2;

import jsecdef.RestrictionFormatter;
import jsecdef.RestrictionItem;
import jsecdef.SecurityDefinition;

import trader.common.Icons;
import trader.common.tag.Tags;

final class RestrictionsColumn extends IconRenderer {

    RestrictionsColumn() {
        super(null);
    }

    @Override
    protected boolean isEmphasized() {
        return true;
    }

    @Override
    protected Icon getIcon(ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return Icons.restrictionsIcon.getIcon();
    }

    @Override
    protected String formatText(String text, ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        return ""; // suppress static text
    }

    /**
     * Spread rows never get the icon. Outside debug mode a null contract, a null list or an empty
     * list gives false.
     */
    @Override
    protected boolean isApplicable(ExchangeCurrency rowExchangeCurrency) {
        boolean debugMode = Column.isDebugMode();
        Contract2 contract2 = rowExchangeCurrency.getContract();
        if (rowExchangeCurrency.isSpread()) {
            return false;
        }
        if (debugMode) {
            return contract2.getRestrictionList().isEmpty();
        }
        return contract2 != null
               && contract2.getRestrictionList() != null
               && !contract2.getRestrictionList().isEmpty();
    }

    @Override
    protected String getTooltip(ExchangeCurrency rowExchangeCurrency) {
        return getClosedRestrictionText(rowExchangeCurrency.getContract());
    }

    /**
     * Outside debug mode an excluded contract gets null, and any contract with a null restriction
     * list gets null. Otherwise the result is formatted text at width 80 when the list has
     * entries.
     */
    public String getClosedRestrictionText(Contract2 contract) {
        boolean debugMode = Column.isDebugMode();
        if (!debugMode && Contract2.isExcluded(contract)) {
            return null;
        }

        if (contract.getRestrictionList() == null) {
            return null;
        }

        // Copied so that adding the closed-to items never changes the contract's own list.
        ArrayList<RestrictionItem> restrictionList = new ArrayList<RestrictionItem>(contract.getRestrictionList());

        boolean suppressed = Contract2.isDividendSuppressed(contract);
        if (debugMode) {
            return suppressed ? RestrictionFormatter.formatWithWidth(restrictionList, 80) : null;
        }

        // The closed-to items are added only when dividends are not suppressed and a security
        // definition exists. A definition closed both to new investors and to new money adds two
        // items.
        if (!suppressed) {
            final SecurityDefinition securityDefinition = contract.getSecurityDefinition();
            if (securityDefinition != null) {
                if (securityDefinition.isClosedToNewInvestor()) {
                    restrictionList.add(
                        new RestrictionItem("closedToNewInvestor", Tags.closedToNewInvestor.getText(), false));
                }

                if (contract.getSecurityDefinition().isClosedToNewMoney()) {
                    restrictionList.add(
                        new RestrictionItem("closedToNewMoney", Tags.closedToNewMoney.getText(), false));
                }
            }
        }

        // Null unless hasEntries accepts the list, so an empty list gives no tooltip.
        return RestrictionFormatter.hasEntries(restrictionList) ? RestrictionFormatter.formatWithWidth(restrictionList, 80) : null;
    }

    /**
     * Here the default text, not the display text, is blanked for renderers that have custom
     * fields.
     */
    @Override
    protected String getDefaultText(ColumnOptions options, ExchangeCurrency rowExchangeCurrency, CellRenderer renderer) {
        //suppress if showing custom column
        return renderer.hasCustomFields() ? "" : super.getDefaultText(options, rowExchangeCurrency, renderer);
    }
}
